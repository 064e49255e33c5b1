/*
 * Binds a layout whose root is itself a Lottie LottieAnimationView, with no children to look up.
 * bind checks the root for null and casts it. The binding then holds that one view under both
 * rootView and lavAnim.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.hualian.R;

public final class FindPlanetTopItemBinding implements ViewBinding {
  @NonNull
  public final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView lavAnim;

  public FindPlanetTopItemBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView lavAnim) {
    this.rootView = rootView;
    this.lavAnim = lavAnim;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPlanetTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the animation view is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPlanetTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.y2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPlanetTopItemBinding bind(@NonNull View rootView) {
    // The explicit check raises a NullPointerException naming rootView right away; no id lookups
    // happen in this bind.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the animation view.
    LottieAnimationView lavAnim = (LottieAnimationView) rootView;

    // Both fields receive the same instance, so anything done through lavAnim acts on the root; a
    // root that is not a LottieAnimationView fails at the cast above.
    return new FindPlanetTopItemBinding(lavAnim, lavAnim);
  }
}
