/*
 * Binds a header layout whose ConstraintLayout root holds a nested ConstraintLayout content area,
 * a Fresco SimpleDraweeView, a LivePowerRoundedView, an ImageView and two TextViews. inflate
 * creates the view tree and passes the root to bind. bind resolves every child by id and returns a
 * binding only if all six are present; otherwise it throws with the name of the first id that
 * failed. The constructor takes the content layout second, ahead of the image views. This order
 * differs from the field declarations, and bind's final call follows it.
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
import com.fentavex.biz.baseui.widget.LivePowerRoundedView;
import com.fentavex.hualian.R;

public final class DynamicItemHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView draweeHead;

  @NonNull
  public final LivePowerRoundedView imgBorder;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView tvMaleName;

  @NonNull
  public final TextView tvMaleNation;

  /**
   * Parameters run rootView, layoutContent, draweeHead, imgBorder, imgSex, then the two TextViews;
   * since those last two share a type, passing them in swapped order would still compile and
   * silently exchange the fields.
   */
  public DynamicItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContent, @NonNull SimpleDraweeView draweeHead,
      @NonNull LivePowerRoundedView imgBorder, @NonNull ImageView imgSex,
      @NonNull TextView tvMaleName, @NonNull TextView tvMaleNation) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.draweeHead = draweeHead;
    this.imgBorder = imgBorder;
    this.imgSex = imgSex;
    this.tvMaleName = tvMaleName;
    this.tvMaleNation = tvMaleNation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root, not the parent, is returned; attachment happens
    // below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.t2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicItemHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.u8;
      // layoutContent is a child found by id and is a separate object from rootView, even though
      // both are ConstraintLayouts.
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.kc;
      SimpleDraweeView draweeHead = ViewBindings.findChildViewById(rootView, id);
      if (draweeHead == null) {
        break missingId;
      }

      id = R.id.lc;
      LivePowerRoundedView imgBorder = ViewBindings.findChildViewById(rootView, id);
      if (imgBorder == null) {
        break missingId;
      }

      id = R.id.mc;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.fw;
      TextView tvMaleName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaleName == null) {
        break missingId;
      }

      id = R.id.gw;
      TextView tvMaleNation = ViewBindings.findChildViewById(rootView, id);
      if (tvMaleNation == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point; the cast still requires the layout's top
      // element to be a ConstraintLayout.
      return new DynamicItemHeaderBinding((ConstraintLayout) rootView, layoutContent, draweeHead,
          imgBorder, imgSex, tvMaleName, tvMaleNation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
