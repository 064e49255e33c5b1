/*
 * Binds the disco order dialog: a title, a detail text and a divider, plus the root exposed a
 * second time as `mainLayout`. `inflate` produces the tree and `bind` looks up the three children
 * in order, failing on the first absent one with a NullPointerException that carries its resource
 * name.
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

import com.fentavex.hualian.R;

/**
 * Disco order dialog binding.
 */
public final class DialogDiscoOrderBinding implements ViewBinding {
  /** Root view */
  @NonNull
  public final ConstraintLayout rootView;

  /** Main layout (the root view itself) */
  @NonNull
  public final ConstraintLayout mainLayout;

  /** Title */
  @NonNull
  public final TextView titleText;

  /** Message */
  @NonNull
  public final TextView detailText;

  /** Divider */
  @NonNull
  public final View dividerView;

  /**
   * The constructor only stores references and checks nothing, so a caller other than `bind` must
   * supply non-null views itself.
   */
  public DialogDiscoOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView titleText, @NonNull TextView detailText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.titleText = titleText;
    this.detailText = detailText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscoOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscoOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Using `false` returns the dialog root for binding. The view is added to `parent` only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.I1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscoOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // `mainLayout` is the root itself, obtained by a cast rather than a lookup, because
      // `findChildViewById` searches only the root's children. It therefore needs no null check,
      // and a non-ConstraintLayout root throws ClassCastException here, before any lookup.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.Mv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Sw;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.Ux;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // `rootView` and `mainLayout` receive the same object, so both fields refer to one view.
      return new DialogDiscoOrderBinding((ConstraintLayout) rootView, mainLayout, titleText, detailText,
          dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
