/*
 * Wraps a dialog layout whose root is a ConstraintLayout and exposes eighteen final view fields,
 * two of which refer to the root itself. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind looks up each required child by id in a fixed order and either
 * returns a fully populated binding or throws at the first child it cannot find. The binding keeps
 * no state beyond these view references.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class DialogFindPlanetShareBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final View dividerView;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View bottomView;

  /**
   * Stores the references as given without checking them; bind is the path that ensures each one
   * was actually found in the tree.
   */
  public DialogFindPlanetShareBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
      @NonNull ConstraintLayout contentLayout, @NonNull SimpleDraweeView image,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView closeIcon, @NonNull ImageView logo,
      @NonNull View dividerView, @NonNull ConstraintLayout shareLayout, @NonNull TopBarView topBar,
      @NonNull TextView titleText, @NonNull TextView confirmText, @NonNull TextView contentText,
      @NonNull TextView cancelText, @NonNull TextView subtitleText, @NonNull TextView shareText,
      @NonNull TextView hintText, @NonNull View bottomView) {
    this.rootView = rootView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.image = image;
    this.avatar = avatar;
    this.closeIcon = closeIcon;
    this.logo = logo;
    this.dividerView = dividerView;
    this.shareLayout = shareLayout;
    this.topBar = topBar;
    this.titleText = titleText;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.cancelText = cancelText;
    this.subtitleText = subtitleText;
    this.shareText = shareText;
    this.hintText = hintText;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups follow field order. For example, if the four lookups up to R.id.Be succeed but R.id.Ce
   * yields null, id still holds R.id.Ce when the block exits, so the exception names that resource
   * and no later id is searched.
   */
  @NonNull
  public static DialogFindPlanetShareBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    missingId: {
      // id is set before every lookup so that, whenever the block is left early, it names the view
      // that was not found.
      id = R.id.M1;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.F4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Od;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.Be;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Ce;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.Ge;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.wl;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // No lookup happens here; the root is reused, so this field can never be the cause of a
      // missing-view exception, though the cast runs before the remaining lookups.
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
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.Vv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.Ew;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.gx;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hx;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.jx;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.vy;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups returned non-null.
      return new DialogFindPlanetShareBinding((ConstraintLayout) rootView, container, contentLayout,
          image, avatar, closeIcon, logo, dividerView, shareLayout, topBar, titleText,
          confirmText, contentText, cancelText, subtitleText, shareText, hintText, bottomView);
    }
    // Turns the numeric id into its resource name so the message identifies the layout entry
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogFindPlanetShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static DialogFindPlanetShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than parent,
    // which bind needs to cast and search; attaching is then done by hand, while a given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.L1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
