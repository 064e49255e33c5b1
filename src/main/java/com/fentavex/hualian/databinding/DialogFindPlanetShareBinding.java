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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * Typed references to the views of layout L1. Every field is final and non-null, because bind
 * throws before construction if any required child is absent.
 */
public final class DialogFindPlanetShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView decorIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View bottomView;

  public DialogFindPlanetShareBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull ConstraintLayout contentLayout, @NonNull SimpleDraweeView avatarImage,
      @NonNull SimpleDraweeView coverImage, @NonNull ImageView closeIcon, @NonNull ImageView decorIcon,
      @NonNull View dividerView, @NonNull ConstraintLayout shareLayout, @NonNull TopBarView topBar,
      @NonNull TextView titleText, @NonNull TextView nameText, @NonNull TextView descriptionText,
      @NonNull TextView infoText, @NonNull TextView labelText, @NonNull TextView tipText,
      @NonNull TextView actionText, @NonNull View bottomView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.closeIcon = closeIcon;
    this.decorIcon = decorIcon;
    this.dividerView = dividerView;
    this.shareLayout = shareLayout;
    this.topBar = topBar;
    this.titleText = titleText;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.infoText = infoText;
    this.labelText = labelText;
    this.tipText = tipText;
    this.actionText = actionText;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in a fixed order. id is set before each lookup, so after a break
   * it still names the view that was not found. The first missing view ends the search, and later
   * ones are never checked.
   */
  @NonNull
  public static DialogFindPlanetShareBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    missingId: {
      id = R.id.M1;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.F4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Od;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.Be;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.Ce;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.Ge;
      ImageView decorIcon = ViewBindings.findChildViewById(rootView, id);
      if (decorIcon == null) {
        break missingId;
      }

      id = R.id.wl;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // shareLayout is the root view itself rather than a looked-up child, so it and rootView are
      // the same object. The cast throws ClassCastException, not the missing-view error, when the
      // root is not a ConstraintLayout.
      ConstraintLayout shareLayout = (ConstraintLayout) rootView;

      id = R.id.Zs;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.iu;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Tv;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Vv;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.Ew;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.gx;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hx;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.jx;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.vy;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      return new DialogFindPlanetShareBinding((ConstraintLayout) rootView, backgroundView, contentLayout,
          avatarImage, coverImage, closeIcon, decorIcon, dividerView, shareLayout, topBar, titleText,
          nameText, descriptionText, infoText, labelText, tipText, actionText, bottomView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogFindPlanetShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindPlanetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, so bind always
    // receives the root. The parent still supplies layout params. Attaching is done by hand below,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.L1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
