/*
 * Binds a header layout under a ConstraintLayout root that combines three Fresco image views, a
 * Lottie animation view, five plain icons, name and level text, a MarqueeTextView, a LinearLayout,
 * a ConstraintLayout Group and three nested ConstraintLayouts. inflate creates the tree and hands
 * the root to bind, which resolves all seventeen child views in a fixed order and stops at the
 * first one missing. Each view is exposed as a final field, so the set of views is fixed for the
 * binding's lifetime while their contents can still change.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.MarqueeTextView;
import com.fentavex.hualian.R;

public final class RoomHeaderViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all the views it
   * references. Hiding it hides those views together.
   */
  @NonNull
  public final Group badgeGroup;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final SimpleDraweeView coverView;

  @NonNull
  public final SimpleDraweeView frameView;

  @NonNull
  public final ImageView firstIcon;

  /**
   * bind only locates this view; nothing here loads or starts an animation.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final MarqueeTextView marqueeText;

  /**
   * The constructor takes eighteen arguments, five of them ImageView and three SimpleDraweeView,
   * so positional mistakes compile silently. bind passes them in this same order.
   */
  public RoomHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull Group badgeGroup,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull SimpleDraweeView avatarView, @NonNull SimpleDraweeView coverView,
      @NonNull SimpleDraweeView frameView, @NonNull ImageView firstIcon,
      @NonNull LottieAnimationView animationView, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon,
      @NonNull ConstraintLayout infoLayout, @NonNull LinearLayout tagLayout,
      @NonNull TextView nameText, @NonNull TextView levelText,
      @NonNull MarqueeTextView marqueeText) {
    this.rootView = rootView;
    this.badgeGroup = badgeGroup;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.avatarView = avatarView;
    this.coverView = coverView;
    this.frameView = frameView;
    this.firstIcon = firstIcon;
    this.animationView = animationView;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.infoLayout = infoLayout;
    this.tagLayout = tagLayout;
    this.nameText = nameText;
    this.levelText = levelText;
    this.marqueeText = marqueeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // while still returning the header's own root. addView then attaches it only when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.u5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for failures. Each lookup records its ID in id first, so
    // breaking out leaves id pointing at the view that was not found.
    missingId: {
      id = R.id.V8;
      Group badgeGroup = ViewBindings.findChildViewById(rootView, id);
      if (badgeGroup == null) {
        break missingId;
      }

      id = R.id.l9;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.m9;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ea;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.fa;
      SimpleDraweeView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.ga;
      SimpleDraweeView frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.vc;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.xc;
      // A view with this ID must be a LottieAnimationView. A plain ImageView in its place would
      // still be found, but the typed assignment would throw ClassCastException.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.yc;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.ie;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.ze;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.Ae;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.nn;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.Vn;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.pw;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.ww;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.yw;
      // Checked last, so its absence is reported only when all sixteen earlier views were found.
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root is cast to ConstraintLayout,
      // which throws ClassCastException for any other root type.
      return new RoomHeaderViewBinding((ConstraintLayout) rootView, badgeGroup, topLayout,
          bottomLayout, avatarView, coverView, frameView, firstIcon, animationView, secondIcon,
          thirdIcon, fourthIcon, fifthIcon, infoLayout, tagLayout, nameText, levelText,
          marqueeText);
    }
    // Example: if both the cover view and the name text are missing, the coverView ID is reported,
    // since it is checked well before the name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
