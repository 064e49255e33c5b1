/*
 * Wraps the view tree inflated from R.layout.I3 and keeps typed references to its ConstraintLayout
 * root and seven required children: a container, two images, three Lottie animation views and a
 * title text. The inflate overloads build a new tree and end in bind, which can also wrap a tree
 * that was inflated elsewhere. bind resolves every child once and throws if any is absent. The
 * fields are final and set only by the constructor, so a binding never changes which views it
 * points to.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.hualian.R;

public final class LoginIdCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LottieAnimationView lottieView1;

  @NonNull
  public final LottieAnimationView lottieView2;

  @NonNull
  public final LottieAnimationView lottieView3;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views without checking them; only bind guarantees each argument was found in the
   * tree, so direct callers must ensure that themselves.
   */
  public LoginIdCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull LottieAnimationView lottieView1,
      @NonNull LottieAnimationView lottieView2, @NonNull LottieAnimationView lottieView3,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.lottieView1 = lottieView1;
    this.lottieView2 = lottieView2;
    this.lottieView3 = lottieView3;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build the root's LayoutParams; attaching
    // here would make inflate return the parent rather than the layout's own root.
    View root = inflater.inflate(R.layout.I3, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginIdCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing resource, so
    // the return is reached only when all seven lookups succeed.
    missingId: {
      // id is set before each lookup so the error names exactly the view not found; if several are
      // absent, this order decides which one is reported.
      id = R.id.u3;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ra;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.sa;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.mg;
      LottieAnimationView lottieView1 = ViewBindings.findChildViewById(rootView, id);
      if (lottieView1 == null) {
        break missingId;
      }

      id = R.id.ng;
      LottieAnimationView lottieView2 = ViewBindings.findChildViewById(rootView, id);
      if (lottieView2 == null) {
        break missingId;
      }

      id = R.id.og;
      LottieAnimationView lottieView3 = ViewBindings.findChildViewById(rootView, id);
      if (lottieView3 == null) {
        break missingId;
      }

      id = R.id.Xu;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of another type
      // throws ClassCastException here.
      return new LoginIdCardBinding((ConstraintLayout) rootView, container, firstImage, secondImage,
          lottieView1, lottieView2, lottieView3, titleText);
    }
    // getResourceName gives the full name in the form package:type/entry, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
