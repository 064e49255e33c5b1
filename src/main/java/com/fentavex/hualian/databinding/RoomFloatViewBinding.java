/*
 * Wraps a small floating layout whose ConstraintLayout root holds one ImageView and one Fresco
 * SimpleDraweeView, found by bind and kept as final fields. inflate creates the root and passes it
 * to bind.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class RoomFloatViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SimpleDraweeView avatarView;

  public RoomFloatViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull SimpleDraweeView avatarView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.avatarView = avatarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a given parent only supplies layout params. Attaching happens
    // below through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.r5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFloatViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it identifies which of the two views
    // was absent. The icon is checked first.
    missingId: {
      id = R.id.Vd;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.Xd;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      return new RoomFloatViewBinding((ConstraintLayout) rootView, iconView, avatarView);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
