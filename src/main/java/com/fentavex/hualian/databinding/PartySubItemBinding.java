/*
 * Binds the layout R.layout.W4: under a ConstraintLayout root it requires a Lottie view, two
 * SimpleDraweeViews, a divider View, a RecyclerView and three TextViews. inflate creates the tree
 * and delegates to bind, which checks all eight children in order and throws naming the first one
 * missing. The binding only references the views; the RecyclerView's adapter and the image and
 * text content are set by the caller.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class PartySubItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final View divider;

  /**
   * A list nested in this layout; the binding gives no adapter or layout manager, so the caller
   * must set them before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  public PartySubItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull SimpleDraweeView coverImage,
      @NonNull SimpleDraweeView avatarImage, @NonNull View divider,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.coverImage = coverImage;
    this.avatarImage = avatarImage;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides LayoutParams; attaching is done below so bind gets the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.W4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySubItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // Each of the eight lookups can break out here; id then holds the first missing view, and the
    // return runs only when all were found.
    missingId: {
      id = R.id.Jb;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.Nb;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // R.id.Ob, R.id.dk and R.id.Ov are also looked up by PartySubTeenItemBinding; each binding
      // searches only beneath its own root, so the shared names do not collide.
      id = R.id.Ob;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.dk;
      // Typed as plain View, so any view class declared under R.id.dk is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.xo;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Nv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Ov;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.Pv;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new PartySubItemBinding((ConstraintLayout) rootView, animationView, coverImage,
          avatarImage, divider, recyclerView, titleText, subtitleText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the package:type/entry name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
