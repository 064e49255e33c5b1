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
  public final ConstraintLayout topLayout;

  /** Bottom layout */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /** Header */
  @NonNull
  public final TopBarView district;

  /** First group */
  @NonNull
  public final Group one;

  /** Second group */
  @NonNull
  public final Group two;

  /** First animation */
  @NonNull
  public final LottieAnimationView figureGif;

  /** Second animation */
  @NonNull
  public final LottieAnimationView figureGif1;

  /** Middle layout */
  @NonNull
  public final LinearLayout middleLayout;

  /** Third animation */
  @NonNull
  public final LottieAnimationView trainSignGif;

  /** Fourth animation */
  @NonNull
  public final LottieAnimationView trainSignGif1;

  /** Title */
  @NonNull
  public final TextView title;

  /** First value */
  @NonNull
  public final TextView firstValueText;

  /** Button */
  @NonNull
  public final TextView mainButton;

  /** Additional text */
  @NonNull
  public final TextView additionalText;

  /** First divider */
  @NonNull
  public final View horizontalLine;

  /** Second divider */
  @NonNull
  public final View line;

  public DialogFindPlanetGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull TopBarView district, @NonNull Group one,
      @NonNull Group two, @NonNull LottieAnimationView figureGif, @NonNull LottieAnimationView figureGif1,
      @NonNull LinearLayout middleLayout, @NonNull LottieAnimationView trainSignGif,
      @NonNull LottieAnimationView trainSignGif1, @NonNull TextView title, @NonNull TextView firstValueText,
      @NonNull TextView mainButton, @NonNull TextView additionalText, @NonNull View horizontalLine,
      @NonNull View line) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.district = district;
    this.one = one;
    this.two = two;
    this.figureGif = figureGif;
    this.figureGif1 = figureGif1;
    this.middleLayout = middleLayout;
    this.trainSignGif = trainSignGif;
    this.trainSignGif1 = trainSignGif1;
    this.title = title;
    this.firstValueText = firstValueText;
    this.mainButton = mainButton;
    this.additionalText = additionalText;
    this.horizontalLine = horizontalLine;
    this.line = line;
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
    // false defers attaching to the step below. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.J1, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindPlanetGuideBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in fixed order from H4 to ey. The first null skips the rest, and id then
    // names that view in the message.
    missingId: {
      id = R.id.H4;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.J4;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.C5;
      TopBarView district = ViewBindings.findChildViewById(rootView, id);
      if (district == null) {
        break missingId;
      }

      id = R.id.M8;
      // Group is a ConstraintLayout helper. Only the helper view with id M8 is bound here, not the
      // views it references.
      Group one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.N8;
      Group two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = R.id.ue;
      LottieAnimationView figureGif = ViewBindings.findChildViewById(rootView, id);
      if (figureGif == null) {
        break missingId;
      }

      id = R.id.ve;
      LottieAnimationView figureGif1 = ViewBindings.findChildViewById(rootView, id);
      if (figureGif1 == null) {
        break missingId;
      }

      id = R.id.Lf;
      LinearLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.hg;
      LottieAnimationView trainSignGif = ViewBindings.findChildViewById(rootView, id);
      if (trainSignGif == null) {
        break missingId;
      }

      id = R.id.pg;
      LottieAnimationView trainSignGif1 = ViewBindings.findChildViewById(rootView, id);
      if (trainSignGif1 == null) {
        break missingId;
      }

      // au is also bound in DialogCreateRoomVerifyTipBinding. Lookups are scoped to this root, so
      // sharing the id does not clash.
      id = R.id.au;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.du;
      TextView firstValueText = ViewBindings.findChildViewById(rootView, id);
      if (firstValueText == null) {
        break missingId;
      }

      id = R.id.Tw;
      TextView mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.Uw;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      // Vx is also bound in DialogFindPlanetIntroBinding. The search stays within this root, so
      // the shared id is found independently.
      id = R.id.Vx;
      View horizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.ey;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Neighbours share types here: two
      // ConstraintLayouts, two Groups, four LottieAnimationViews, four TextViews and two Views. A
      // swap among them would still compile and bind the wrong view. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogFindPlanetGuideBinding((ConstraintLayout) rootView, topLayout, bottomLayout, district,
          one, two, figureGif, figureGif1, middleLayout, trainSignGif, trainSignGif1, title,
          firstValueText, mainButton, additionalText, horizontalLine, line);
    }
    // id here is the lookup that returned null, so the message names that view rather than the
    // last one in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
