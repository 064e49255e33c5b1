/*
 * Wraps an inflated A5 layout, with a ConstraintLayout root, in typed references to five children:
 * four TextViews and a SimpleDraweeView. Both inflate overloads end in bind. bind looks up D2, aa,
 * vt, xt and yt in that order and stops at the first one missing, throwing with that ID's resource
 * name. Unlike the root casts done earlier in the other bindings, the root is cast to
 * ConstraintLayout only in the final return.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class RoomManageAdminItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView adminItemName;

  @NonNull
  public final SimpleDraweeView adminItemUserImage;

  @NonNull
  public final TextView adminItemUserPosition;

  @NonNull
  public final TextView adminItemUserTime;

  @NonNull
  public final TextView adminItemUserType;

  /**
   * Stores the views unchecked; bind supplies only views it has already found to be non-null.
   */
  public RoomManageAdminItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adminItemName, @NonNull SimpleDraweeView adminItemUserImage,
      @NonNull TextView adminItemUserPosition, @NonNull TextView adminItemUserTime,
      @NonNull TextView adminItemUserType) {
    this.rootView = rootView;
    this.adminItemName = adminItemName;
    this.adminItemUserImage = adminItemUserImage;
    this.adminItemUserPosition = adminItemUserPosition;
    this.adminItemUserTime = adminItemUserTime;
    this.adminItemUserType = adminItemUserType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomManageAdminItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomManageAdminItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used only for the root's layout params, because attachToRoot is false.
    View root = inflater.inflate(R.layout.A5, parent, false);
    // A true flag needs a non-null parent, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomManageAdminItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup so the error path can report which view was absent.
      id = R.id.D2;
      TextView adminItemName = ViewBindings.findChildViewById(rootView, id);
      if (adminItemName == null) {
        break missingId;
      }

      id = R.id.aa;
      SimpleDraweeView adminItemUserImage = ViewBindings.findChildViewById(rootView, id);
      if (adminItemUserImage == null) {
        break missingId;
      }

      id = R.id.vt;
      TextView adminItemUserPosition = ViewBindings.findChildViewById(rootView, id);
      if (adminItemUserPosition == null) {
        break missingId;
      }

      id = R.id.xt;
      TextView adminItemUserTime = ViewBindings.findChildViewById(rootView, id);
      if (adminItemUserTime == null) {
        break missingId;
      }

      id = R.id.yt;
      TextView adminItemUserType = ViewBindings.findChildViewById(rootView, id);
      if (adminItemUserType == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A missing child is therefore
      // reported before a wrong root type could raise ClassCastException.
      return new RoomManageAdminItemBinding((ConstraintLayout) rootView, adminItemName,
          adminItemUserImage, adminItemUserPosition, adminItemUserTime, adminItemUserType);
    }
    // Converts the failed ID to its resource name for the exception message, which throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
