/*
 * Binds the views of a footer layout: a ConstraintLayout root holding three ImageViews and one
 * TextView. inflate builds the layout and passes its root to bind. bind finds each child by id in
 * a fixed order and either returns a binding holding all four or throws, naming the first id it
 * could not find.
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

import com.fentavex.hualian.R;

public final class DynamicItemFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final TextView tvFirst;

  public DynamicItemFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFirst,
      @NonNull ImageView ivSecond, @NonNull ImageView ivThird, @NonNull TextView tvFirst) {
    this.rootView = rootView;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.tvFirst = tvFirst;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, matching the cast bind makes, so callers reach layout-specific
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static DynamicItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, not the parent; a non-null parent is
    // needed when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.s2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicItemFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.Ta;
      ImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.Ua;
      ImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.nc;
      ImageView ivThird = ViewBindings.findChildViewById(rootView, id);
      if (ivThird == null) {
        break missingId;
      }

      // The TextView is checked last, so a layout missing both an image and the text reports the
      // image's id.
      id = R.id.ru;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      // Argument order must match the constructor: the root, then the three images in lookup
      // order, then the text.
      return new DynamicItemFooterBinding((ConstraintLayout) rootView, ivFirst, ivSecond, ivThird,
          tvFirst);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
