/*
 * Holds typed references to the views of one inflated layout, so callers reach each child without
 * repeated lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * finds each required child by id, casts the root to ConstraintLayout and builds the instance. A
 * child that is not found ends in a NullPointerException naming its resource id. The root is
 * stored twice, as rootView and as wrapperLayout, so both fields point at one object, and every
 * field is final and set once in the constructor.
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

public final class DialogPortraitShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView tipText;

  /**
   * Same object as rootView: bind passes the cast root for both the first and the eighth
   * constructor argument.
   */
  @NonNull
  public final ConstraintLayout wrapperLayout;

  /**
   * Parameter order differs from field order, and bind passes arguments in this parameter order.
   * Several parameters share a type (three Views, two SimpleDraweeViews, five TextViews, three
   * ConstraintLayouts), so reordering one list without the other still compiles but silently swaps
   * views.
   */
  public DialogPortraitShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull View headerDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull SimpleDraweeView avatarImage, @NonNull SimpleDraweeView backgroundImage,
      @NonNull ImageView qrCodeImage, @NonNull View bottomDivider,
      @NonNull ConstraintLayout wrapperLayout, @NonNull TopBarView topBar,
      @NonNull TextView nameText, @NonNull TextView idText, @NonNull TextView descriptionText,
      @NonNull TextView tipText, @NonNull TextView shareText, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.bottomDivider = bottomDivider;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.footerDivider = footerDivider;
    this.headerDivider = headerDivider;
    this.idText = idText;
    this.nameText = nameText;
    this.qrCodeImage = qrCodeImage;
    this.shareText = shareText;
    this.topBar = topBar;
    this.tipText = tipText;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, which is also wrapperLayout.
    return rootView;
  }

  @NonNull
  public static DialogPortraitShareBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no parent-generated layout params; the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortraitShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root is returned; with a non-null
    // parent, that parent only supplies its layout params.
    View root = inflater.inflate(R.layout.T1, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    // Attaching after inflation keeps the returned view the layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPortraitShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView. Its generic result is cast at each
      // assignment, so a view of another class under an id throws ClassCastException rather than
      // taking the missing-id path.
      id = R.id.M1;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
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

      id = R.id.De;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.Ge;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.wl;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before the top bar and later ids are checked.
      ConstraintLayout wrapperLayout = (ConstraintLayout) rootView;

      id = R.id.Zs;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.iu;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Ew;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.gx;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.hx;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.jx;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.vy;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // wrapperLayout appears first as the root and again in eighth place; the order must match
      // the constructor's parameters.
      return new DialogPortraitShareBinding(wrapperLayout, headerDivider, contentLayout,
          avatarImage, backgroundImage, qrCodeImage, bottomDivider, wrapperLayout, topBar,
          nameText, idText, descriptionText, tipText, shareText, footerDivider);
    }
    // Reached only through a break. If both the top bar and the footer divider are absent, id
    // holds the top bar's id because it is checked first. getResourceName turns that id into its
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
