package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

/**
 * Typed references to the views of layout S1. All nine children are required, and contentLayout is
 * a child, not the root.
 */
public final class DialogPortraitPeopleSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tipText;

  public DialogPortraitPeopleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView, @NonNull ImageView closeIcon,
      @NonNull ImageView selectIcon, @NonNull ImageView previewImage, @NonNull RecyclerView peopleList,
      @NonNull TextView titleText, @NonNull TextView confirmText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.closeIcon = closeIcon;
    this.selectIcon = selectIcon;
    this.previewImage = previewImage;
    this.peopleList = peopleList;
    this.titleText = titleText;
    this.confirmText = confirmText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up G4, C5, Td, ne, Ie, Qm, Qt, cv and lw in that order. id is written before each
   * lookup, so on a break it holds the id of the missing view, and the message names only that
   * first one. The root must be a ConstraintLayout, since it is cast when the binding is built.
   */
  @NonNull
  public static DialogPortraitPeopleSelectBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    missingId: {
      id = R.id.G4;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.C5;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.Td;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ne;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.Ie;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.Qm;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.Qt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cv;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.lw;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new DialogPortraitPeopleSelectBinding((ConstraintLayout) rootView, contentLayout, dividerView,
          closeIcon, selectIcon, previewImage, peopleList, titleText, confirmText, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout root, which bind expects. The parent still
    // shapes the layout params. When attachToParent is true the root is added by hand, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.S1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
