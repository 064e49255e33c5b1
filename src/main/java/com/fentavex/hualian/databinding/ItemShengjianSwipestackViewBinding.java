/*
 * Holds typed references to the views of the layout R.layout.k3: a ConstraintLayout root and
 * twenty-two child views, among them image views, text views, Lottie animation views, a Fresco
 * SimpleDraweeView and a ShadowLayout. Callers get an instance from inflate, which inflates the
 * layout and then hands its root to bind, or from bind directly on a view tree inflated elsewhere.
 * bind finds each child by id in a fixed order and passes them all to the constructor, which only
 * stores them. If any child is absent, no binding is created and bind throws a
 * NullPointerException that names the id it failed on.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.widget.shadowview.ShadowLayout;
import com.fentavex.hualian.R;

/**
 * The fields are final and set once, so an instance stays tied to the one view tree it was built
 * from; binding a different or recycled tree needs a new instance from bind.
 */
public final class ItemShengjianSwipestackViewBinding implements ViewBinding {
  /**
   * The layout's root; getRoot returns this same object, and bind obtains it by casting the view
   * it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final View cardDivider;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final View avatarDivider;

  @NonNull
  public final ImageView avatarFrameImage;

  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final LottieAnimationView avatarLottie;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final LottieAnimationView firstLottie;

  @NonNull
  public final LottieAnimationView secondLottie;

  @NonNull
  public final ConstraintLayout selectLayout;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final View shadowDivider;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final TextView shadowText;

  /**
   * Stores the views as given, with no checks of its own; bind is the path that makes sure each
   * argument is non-null and was found under the root passed with it.
   */
  public ItemShengjianSwipestackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull ConstraintLayout cardLayout, @NonNull View cardDivider,
      @NonNull TextView cardText, @NonNull SimpleDraweeView avatarImage,
      @NonNull View avatarDivider, @NonNull ImageView avatarFrameImage,
      @NonNull ConstraintLayout avatarLayout, @NonNull LottieAnimationView avatarLottie,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull LottieAnimationView firstLottie, @NonNull LottieAnimationView secondLottie,
      @NonNull ConstraintLayout selectLayout, @NonNull TextView selectText,
      @NonNull ShadowLayout shadowLayout, @NonNull View shadowDivider,
      @NonNull ImageView shadowImage, @NonNull TextView shadowText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.cardLayout = cardLayout;
    this.cardDivider = cardDivider;
    this.cardText = cardText;
    this.avatarImage = avatarImage;
    this.avatarDivider = avatarDivider;
    this.avatarFrameImage = avatarFrameImage;
    this.avatarLayout = avatarLayout;
    this.avatarLottie = avatarLottie;
    this.infoLayout = infoLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstLottie = firstLottie;
    this.secondLottie = secondLottie;
    this.selectLayout = selectLayout;
    this.selectText = selectText;
    this.shadowLayout = shadowLayout;
    this.shadowDivider = shadowDivider;
    this.shadowImage = shadowImage;
    this.shadowText = shadowText;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to ConstraintLayout, so callers can
   * use it as one without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the caller has to add it somewhere later.
   */
  @NonNull
  public static ItemShengjianSwipestackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ItemShengjianSwipestackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's LayoutParams
    // from parent, while the returned view stays this layout's root rather than parent, which is
    // the view bind needs.
    View root = inflater.inflate(R.layout.k3, parent, false);
    // Attaching happens before bind runs, so if a child id is missing the exception comes after
    // the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the listed ids; rootView must be a ConstraintLayout, or
   * the cast when the instance is built throws ClassCastException.
   */
  @NonNull
  public static ItemShengjianSwipestackViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The labeled block has two exits: the return at its end when every lookup succeeds, and
    // break, which jumps to the error code after the block with id still holding the id that
    // failed.
    missingId: {
      // Lookup order decides what is reported: if both firstIcon and shadowText are absent, the
      // block breaks at this first check and the message names only R.id.L5.
      id = R.id.L5;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.rf;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.Rp;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.Sp;
      View cardDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardDivider == null) {
        break missingId;
      }

      id = R.id.Up;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.Vp;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.Wp;
      View avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = R.id.Xp;
      ImageView avatarFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameImage == null) {
        break missingId;
      }

      id = R.id.Yp;
      ConstraintLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.Zp;
      LottieAnimationView avatarLottie = ViewBindings.findChildViewById(rootView, id);
      if (avatarLottie == null) {
        break missingId;
      }

      id = R.id.aq;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.bq;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.cq;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.dq;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.eq;
      LottieAnimationView firstLottie = ViewBindings.findChildViewById(rootView, id);
      if (firstLottie == null) {
        break missingId;
      }

      id = R.id.fq;
      LottieAnimationView secondLottie = ViewBindings.findChildViewById(rootView, id);
      if (secondLottie == null) {
        break missingId;
      }

      id = R.id.gq;
      ConstraintLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.hq;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.iq;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.jq;
      View shadowDivider = ViewBindings.findChildViewById(rootView, id);
      if (shadowDivider == null) {
        break missingId;
      }

      id = R.id.kq;
      ImageView shadowImage = ViewBindings.findChildViewById(rootView, id);
      if (shadowImage == null) {
        break missingId;
      }

      id = R.id.lq;
      TextView shadowText = ViewBindings.findChildViewById(rootView, id);
      if (shadowText == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null, so the constructor's @NonNull
      // contract holds; the cast of rootView is the only step not checked beforehand.
      return new ItemShengjianSwipestackViewBinding((ConstraintLayout) rootView, firstIcon,
          secondIcon, cardLayout, cardDivider, cardText, avatarImage, avatarDivider,
          avatarFrameImage, avatarLayout, avatarLottie, infoLayout, firstText, secondText,
          thirdText, firstLottie, secondLottie, selectLayout, selectText, shadowLayout,
          shadowDivider, shadowImage, shadowText);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message shows a
    // resource name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
