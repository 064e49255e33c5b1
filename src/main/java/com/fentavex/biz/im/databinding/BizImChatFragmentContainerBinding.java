/*
 * View binding for a layout whose root is the keyboard container frame itself. bind looks nothing
 * up by id: it throws for a null root, then casts it, so rootView and bizImKeyboardContainer refer
 * to one FrameLayout.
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

public final class BizImChatFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bizImKeyboardContainer;

  public BizImChatFragmentContainerBinding(@NonNull FrameLayout rootView,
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
  public static BizImChatFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizImChatFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.N, parent, false);
    // The view is inflated unattached and only added here, so a true attachToParent needs a
    // non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizImChatFragmentContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a FrameLayout.
    FrameLayout bizImKeyboardContainer = (FrameLayout) rootView;

    return new BizImChatFragmentContainerBinding((FrameLayout) rootView, bizImKeyboardContainer);
  }
}
