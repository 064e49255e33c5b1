/*
 * Binds one inflated layout to typed fields: a title and a status text, a top bar, an animation
 * view, two dividers and a content container, all under a ConstraintLayout root. inflate inflates
 * the layout and passes its root to bind. bind looks up each child in a fixed order and builds the
 * instance only when all of them are present. Otherwise it throws a NullPointerException carrying
 * the name of the first missing id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class DialogRoomApplyingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView titleText;

  /**
   * titleText is the second parameter although it is the last field, and bind depends on this
   * parameter order. statusText and titleText are both TextViews, so swapping them would compile
   * and bind the wrong text.
   */
  public DialogRoomApplyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout,
      @NonNull View dividerView, @NonNull TopBarView topBar,
      @NonNull LottieAnimationView lottieView, @NonNull TextView statusText,
      @NonNull View footerDivider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.footerDivider = footerDivider;
    this.lottieView = lottieView;
    this.statusText = statusText;
    this.topBar = topBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomApplyingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomApplyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; attaching, if requested, happens
    // next.
    View root = inflater.inflate(R.layout.W1, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomApplyingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.H2;
      // Lookup order decides which id is reported. titleText is checked first, so a layout lacking
      // both it and a later child reports titleText's id.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.U4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.V4;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.C5;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.Nd;
      // The assignment casts the generic result, so a view of another class under this id throws
      // ClassCastException rather than taking the missing-id path.
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.Sw;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.Vx;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The root cast runs only after all seven children are found.
      return new DialogRoomApplyingBinding((ConstraintLayout) rootView, titleText, contentLayout,
          dividerView, topBar, lottieView, statusText, footerDivider);
    }
    // Only reachable through a break, so id is always the failed lookup's id, resolved here to its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
