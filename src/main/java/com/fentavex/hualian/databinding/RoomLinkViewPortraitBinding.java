/*
 * Wraps an inflated y5 layout in a holder of typed view references: the ConstraintLayout root,
 * four ImageViews, a child ConstraintLayout, two Groups, five RoomLinkSeatViewPortrait seats and
 * two TextViews. Both inflate overloads end in bind. bind casts the root, looks up every child by
 * resource ID in a fixed order, and passes the found views to the constructor. If a lookup returns
 * null, the search stops and a NullPointerException names that ID. The fields are final and set
 * only in the constructor, so later changes to the view tree do not update them.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.room.view.RoomLinkSeatViewPortrait;

public final class RoomLinkViewPortraitBinding implements ViewBinding {
  /**
   * Returned by getRoot. When built by bind, this is the same ConstraintLayout object as
   * seatLayout, because both fields receive the cast root view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Filled by casting the root rather than by an ID lookup, since the lookups in bind search
   * beneath rootView and not the root itself.
   */
  @NonNull
  public final ConstraintLayout seatLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Group seatOne;

  @NonNull
  public final Group seatTwo;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  /**
   * The five seat views are looked up under Fn, Gn, Hn, In and Jn, in that order. A missing one is
   * reported before the two labels are checked.
   */
  @NonNull
  public final RoomLinkSeatViewPortrait seatOneView;

  @NonNull
  public final RoomLinkSeatViewPortrait seatTwoView;

  @NonNull
  public final RoomLinkSeatViewPortrait seatThreeView;

  @NonNull
  public final RoomLinkSeatViewPortrait seatFourView;

  @NonNull
  public final RoomLinkSeatViewPortrait seatFiveView;

  @NonNull
  public final TextView seatOneText;

  @NonNull
  public final TextView seatThreeText;

  public RoomLinkViewPortraitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout seatLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull Group seatOne,
      @NonNull Group seatTwo, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull RoomLinkSeatViewPortrait seatOneView, @NonNull RoomLinkSeatViewPortrait seatTwoView,
      @NonNull RoomLinkSeatViewPortrait seatThreeView,
      @NonNull RoomLinkSeatViewPortrait seatFourView,
      @NonNull RoomLinkSeatViewPortrait seatFiveView, @NonNull TextView seatOneText,
      @NonNull TextView seatThreeText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.seatLayout = seatLayout;
    this.contentLayout = contentLayout;
    this.seatOne = seatOne;
    this.seatTwo = seatTwo;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.seatOneView = seatOneView;
    this.seatTwoView = seatTwoView;
    this.seatThreeView = seatThreeView;
    this.seatFourView = seatFourView;
    this.seatFiveView = seatFiveView;
    this.seatOneText = seatOneText;
    this.seatThreeText = seatThreeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static RoomLinkViewPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLinkViewPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, only supplies layout params for
    // the root. Attaching happens separately below so that bind can run on the inflated root in
    // either case.
    View root = inflater.inflate(R.layout.y5, parent, false);
    // parent is dereferenced directly here, so a caller passing true must also pass a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws instead of returning null, so callers get either a fully filled binding or an
   * exception.
   */
  @NonNull
  public static RoomLinkViewPortraitBinding bind(@NonNull View rootView) {
    // Each lookup assigns id just before it runs, so after a break id still holds the ID that
    // failed. For example, if both Fn and Lu are absent, the block exits at Fn and the message
    // names Fn.
    int id;
    // A break out of this labeled block skips the return, so the statements after the block run
    // only when a required view is missing.
    missingId: {
      id = R.id.i2;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.j2;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only after
      // i2 and j2 have been found.
      ConstraintLayout seatLayout = (ConstraintLayout) rootView;

      id = R.id.E8;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.T8;
      Group seatOne = ViewBindings.findChildViewById(rootView, id);
      if (seatOne == null) {
        break missingId;
      }

      id = R.id.U8;
      Group seatTwo = ViewBindings.findChildViewById(rootView, id);
      if (seatTwo == null) {
        break missingId;
      }

      id = R.id.de;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.ee;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.Fn;
      RoomLinkSeatViewPortrait seatOneView = ViewBindings.findChildViewById(rootView, id);
      if (seatOneView == null) {
        break missingId;
      }

      id = R.id.Gn;
      RoomLinkSeatViewPortrait seatTwoView = ViewBindings.findChildViewById(rootView, id);
      if (seatTwoView == null) {
        break missingId;
      }

      id = R.id.Hn;
      RoomLinkSeatViewPortrait seatThreeView = ViewBindings.findChildViewById(rootView, id);
      if (seatThreeView == null) {
        break missingId;
      }

      id = R.id.In;
      RoomLinkSeatViewPortrait seatFourView = ViewBindings.findChildViewById(rootView, id);
      if (seatFourView == null) {
        break missingId;
      }

      id = R.id.Jn;
      RoomLinkSeatViewPortrait seatFiveView = ViewBindings.findChildViewById(rootView, id);
      if (seatFiveView == null) {
        break missingId;
      }

      id = R.id.Lu;
      TextView seatOneText = ViewBindings.findChildViewById(rootView, id);
      if (seatOneText == null) {
        break missingId;
      }

      id = R.id.Nu;
      TextView seatThreeText = ViewBindings.findChildViewById(rootView, id);
      if (seatThreeText == null) {
        break missingId;
      }

      // seatLayout appears twice because the constructor's first parameter, rootView, and its
      // fourth, seatLayout, are both the root.
      return new RoomLinkViewPortraitBinding(seatLayout, firstImage, secondImage,
          seatLayout, contentLayout, seatOne, seatTwo, thirdImage, fourthImage, seatOneView,
          seatTwoView, seatThreeView, seatFourView, seatFiveView, seatOneText, seatThreeText);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
