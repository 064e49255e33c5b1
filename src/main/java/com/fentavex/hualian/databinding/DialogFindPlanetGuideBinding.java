/*
 * Binds the planet-guide dialog: a ConstraintLayout root and sixteen required children. These are
 * two nested ConstraintLayouts, a TopBarView, two Groups, four Lottie animation views, a
 * LinearLayout, four TextViews and two plain Views. `inflate` creates the view tree and delegates
 * to `bind`, which resolves each child in a fixed order and feeds them positionally into a
 * seventeen-parameter constructor. A binding made by `bind` holds references into that one
 * inflated tree and keeps no other state.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * Find planet guide dialog binding.
 */
public final class DialogFindPlanetGuideBinding implements ViewBinding {
  /** Root view */
  @NonNull
  public final ConstraintLayout rootView;

  /** Top layout */
  @NonNull
  public final ConstraintLayout topContentLayout;

  /** Bottom layout */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /** Header */
  @NonNull
  public final TopBarView topBar;

  /** First group */
  @NonNull
  public final Group firstGroup;

  /** Second group */
  @NonNull
  public final Group secondGroup;

  /** First animation */
  @NonNull
  public final LottieAnimationView firstAnimation;

  /** Second animation */
  @NonNull
  public final LottieAnimationView secondAnimation;

  /** Middle layout */
  @NonNull
  public final LinearLayout buttonRow;

  /** Third animation */
  @NonNull
  public final LottieAnimationView thirdAnimation;

  /** Fourth animation */
  @NonNull
  public final LottieAnimationView fourthAnimation;

  /** Title */
  @NonNull
  public final TextView titleText;

  /** First value */
  @NonNull
  public final TextView subtitleText;

  /** Button */
  @NonNull
  public final TextView actionText;

  /** Additional text */
  @NonNull
  public final TextView hintText;

  /** First divider */
  @NonNull
  public final View firstDivider;

  /** Second divider */
  @NonNull
  public final View secondDivider;

  /**
   * The constructor assigns each parameter to the field of the same name and does no checks.
   * Argument order is the only thing tying each view to its field.
   */
  public DialogFindPlanetGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topContentLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull TopBarView topBar, @NonNull Group firstGroup,
      @NonNull Group secondGroup, @NonNull LottieAnimationView firstAnimation, @NonNull LottieAnimationView secondAnimation,
      @NonNull LinearLayout buttonRow, @NonNull LottieAnimationView thirdAnimation,
      @NonNull LottieAnimationView fourthAnimation, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView actionText, @NonNull TextView hintText, @NonNull View firstDivider,
      @NonNull View secondDivider) {
    this.rootView = rootView;
    this.topContentLayout = topContentLayout;
    this.bottomLayout = bottomLayout;
    this.topBar = topBar;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstAnimation = firstAnimation;
    this.secondAnimation = secondAnimation;
    this.buttonRow = buttonRow;
    this.thirdAnimation = thirdAnimation;
    this.fourthAnimation = fourthAnimation;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.hintText = hintText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindPlanetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindPlanetGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only, so this returns the dialog root. When
    // `attachToParent` is true, `parent` must be non-null or `addView` throws.
    View root = inflater.inflate(R.layout.J1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindPlanetGuideBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup below breaks out of this labeled block, leaving `id` equal to the ID
    // that returned null.
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the
      // earliest one. Reordering changes which view is reported, not whether binding fails.
      id = R.id.H4;
      ConstraintLayout topContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContentLayout == null) {
        break missingId;
      }

      id = R.id.J4;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.C5;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.M8;
      // Group is itself a View, so it is found like any other child. The generic lookup casts on
      // assignment, and a different view type under this ID throws ClassCastException.
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.N8;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.ue;
      // Each of the four Lottie lookups casts to LottieAnimationView. A plain ImageView under one
      // of these IDs fails at the assignment, not at the null check.
      LottieAnimationView firstAnimation = ViewBindings.findChildViewById(rootView, id);
      if (firstAnimation == null) {
        break missingId;
      }

      id = R.id.ve;
      LottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondAnimation == null) {
        break missingId;
      }

      id = R.id.Lf;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.hg;
      LottieAnimationView thirdAnimation = ViewBindings.findChildViewById(rootView, id);
      if (thirdAnimation == null) {
        break missingId;
      }

      id = R.id.pg;
      LottieAnimationView fourthAnimation = ViewBindings.findChildViewById(rootView, id);
      if (fourthAnimation == null) {
        break missingId;
      }

      // R.id.au is also used by the create-room verify dialog binding. Resolution is scoped to
      // this root, so the two layouts do not clash.
      id = R.id.au;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.du;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Tw;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.Uw;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // R.id.Vx is resolved here and in the intro dialog binding, each under its own root.
      id = R.id.Vx;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.ey;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Neighbours share types here: secondGroup
      // ConstraintLayouts, secondGroup Groups, four LottieAnimationViews, four TextViews and secondGroup Views. A
      // swap among them would still compile and bind the wrong view. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogFindPlanetGuideBinding((ConstraintLayout) rootView, topContentLayout, bottomLayout, topBar,
          firstGroup, secondGroup, firstAnimation, secondAnimation, buttonRow, thirdAnimation, fourthAnimation, titleText,
          subtitleText, actionText, hintText, firstDivider, secondDivider);
    }
    // id here is the lookup that returned null, so the message names that view rather than the
    // last firstGroup in the list.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the top bar is absent, the H4 and J4 lookups succeed and `id` becomes
    // R.id.C5. The break then skips the remaining thirteen lookups, and the message names C5's
    // resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
