/*
 * View binding for the conversation activity layout, a LinearLayout root holding the keyboard
 * container frame. bind finds that frame by id among the root's children and only then casts the
 * root. If the frame is absent, bind throws a NullPointerException carrying the resource name of
 * the missing id.
 */
package com.fentavex.biz.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.im.R;

public final class BizImConversationActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bizImKeyboardContainer;

  public BizImConversationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bizImKeyboardContainer) {
    this.rootView = rootView;
    this.bizImKeyboardContainer = bizImKeyboardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizImConversationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImConversationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; when attachToParent is true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.P, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImConversationActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Z3;
      FrameLayout bizImKeyboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (bizImKeyboardContainer == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a missing frame is reported before a wrong root
      // class would be.
      return new BizImConversationActivityBinding((LinearLayout) rootView,
          bizImKeyboardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
