/*
 * View binding for a layout whose root is itself the keyboard container frame. bind needs no id
 * lookup: it rejects a null root and casts it, so rootView and bizImKeyboardContainer are the same
 * FrameLayout.
 */
package com.fentavex.biz.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.biz.im.R;

public final class BizImChatContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bizImKeyboardContainer;

  public BizImChatContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bizImKeyboardContainer) {
    this.rootView = rootView;
    this.bizImKeyboardContainer = bizImKeyboardContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizImChatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImChatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.M, parent, false);
    // Inflation never attaches by itself. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImChatContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that isn't a FrameLayout makes this cast throw ClassCastException.
    FrameLayout bizImKeyboardContainer = (FrameLayout) rootView;

    return new BizImChatContainerBinding((FrameLayout) rootView, bizImKeyboardContainer);
  }
}
