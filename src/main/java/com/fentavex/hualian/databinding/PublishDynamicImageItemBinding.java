/*
 * Binds one inflated layout to final typed fields: a SimpleDraweeView and two ImageViews under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind finds each required child by id
 * in a fixed order, then either builds the binding or throws an error naming the first child it
 * could not find.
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

public final class PublishDynamicImageItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIconView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final ImageView secondIconView;

  public PublishDynamicImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIconView, @NonNull SimpleDraweeView imageView,
      @NonNull ImageView secondIconView) {
    this.rootView = rootView;
    this.firstIconView = firstIconView;
    this.imageView = imageView;
    this.secondIconView = secondIconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishDynamicImageItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.Sa;
      // The generic lookup is assigned to an ImageView, so a child with this id but of another
      // view type throws ClassCastException rather than the missing-view error.
      ImageView firstIconView = ViewBindings.findChildViewById(rootView, id);
      if (firstIconView == null) {
        break missingId;
      }

      id = R.id.Va;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.Qb;
      ImageView secondIconView = ViewBindings.findChildViewById(rootView, id);
      if (secondIconView == null) {
        break missingId;
      }

      return new PublishDynamicImageItemBinding((ConstraintLayout) rootView, firstIconView,
          imageView, secondIconView);
    }
    // Reached only through a break, with id still holding the last id tried: if the first icon is
    // found and the image is not, the message names the image's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PublishDynamicImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishDynamicImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the view layout params; adding happens
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.g5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
