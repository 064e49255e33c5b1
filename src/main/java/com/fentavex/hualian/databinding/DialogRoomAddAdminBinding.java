/*
 * Wraps one inflated layout as typed view references: a text input, two buttons, a title, two
 * dividers and a content container under a ConstraintLayout root. inflate inflates the layout and
 * passes its root to bind. bind resolves each child by id in a fixed order and throws a
 * NullPointerException naming the first id not found. The root is cast only after all lookups
 * succeed.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomAddAdminBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView titleText;

  /**
   * confirmButton and cancelButton are adjacent Buttons, and the two dividers are both Views. bind
   * must pass arguments in exactly this order, since a swap compiles and binds the wrong view.
   */
  public DialogRoomAddAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull View headerDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull Button confirmButton, @NonNull Button cancelButton, @NonNull EditText inputEdit,
      @NonNull TextView titleText, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.footerDivider = footerDivider;
    this.headerDivider = headerDivider;
    this.inputEdit = inputEdit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomAddAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomAddAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout root; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.V1, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomAddAdminBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.S0;
      // The generic lookup is cast at the assignment, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.V0;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.H2;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.k3;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.X6;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.Tw;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Vx;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A missing child is therefore
      // reported by id even when the root is not a ConstraintLayout.
      return new DialogRoomAddAdminBinding((ConstraintLayout) rootView, headerDivider,
          contentLayout, confirmButton, cancelButton, inputEdit, titleText, footerDivider);
    }
    // Reached only by a break. id holds the first id in lookup order that was absent, and it is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
