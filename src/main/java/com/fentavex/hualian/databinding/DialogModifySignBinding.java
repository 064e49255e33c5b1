/*
 * Binds a dialog layout with a RelativeLayout root that contains a nested RelativeLayout, an
 * EditText and three TextViews, each looked up by id. inflate builds the tree and calls bind,
 * which walks the five ids in a fixed order and stops at the first absent view with a
 * NullPointerException carrying its resource name. Holding only final references, the binding does
 * no wiring between views; listeners and text are set by whoever uses it.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogModifySignBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView titleText;

  public DialogModifySignBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView countText, @NonNull EditText inputEdit, @NonNull TextView confirmText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.inputEdit = inputEdit;
    this.confirmText = confirmText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifySignBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    // Lookup order is R.id.B5, R.id.U6, R.id.Y6, R.id.ur, R.id.Tw; since id is overwritten before
    // each one, a layout lacking both R.id.U6 and R.id.Tw reports R.id.U6, and R.id.Tw is never
    // searched.
    missingId: {
      id = R.id.B5;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.U6;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.Y6;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.ur;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.Tw;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all five children were found, so a root of
      // another type throws ClassCastException only when every id is present.
      return new DialogModifySignBinding((RelativeLayout) rootView, contentLayout, countText, inputEdit,
          confirmText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogModifySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate keeps the returned view as the layout root for bind; attaching to
    // parent is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.Q1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
