/*
 * Binds layout R.layout.f2, a title editing dialog with a confirm button, a text field, clear and
 * close icons, a title area and a mask view. Inflation always ends in bind, which resolves six
 * children in order and throws at the first one not found. Once built, the binding's fields are
 * final, so a binding stays tied to the tree it was made from. The confirm button, close icon and
 * mask view use the same ids as their counterparts in the intro edit binding.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomTitleEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Unlike the root, this ConstraintLayout is a child found by R.id.Vn, not the view getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final View maskView;

  /**
   * Arguments come in bind's lookup order after the root. Nothing here verifies that they belong
   * to the same tree.
   */
  public DialogRoomTitleEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull EditText titleEdit, @NonNull ImageView clearIcon,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout titleLayout,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleEdit = titleEdit;
    this.clearIcon = clearIcon;
    this.closeIcon = closeIcon;
    this.titleLayout = titleLayout;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomTitleEditBinding bind(@NonNull View rootView) {
    // Each assignment to id comes before its lookup, so on failure id names the missing view, not
    // the last one found.
    int id;
    missingId: {
      id = R.id.J2;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.W6;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // The clear and close icons are separate ImageViews, R.id.Ca and R.id.Da. Both must be
      // present for bind to succeed.
      id = R.id.Ca;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.Da;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // This lookup runs after all four controls. A missing control is reported before the title
      // area is checked.
      id = R.id.Vn;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.Vx;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // All six lookups have succeeded here. Only the root cast can still fail, with
      // ClassCastException rather than the missing-view error.
      return new DialogRoomTitleEditBinding((ConstraintLayout) rootView, confirmButton, titleEdit,
          clearIcon, closeIcon, titleLayout, maskView);
    }
    // The message joins a fixed prefix with the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The convenience overload inflates without a parent and never attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets this method return a
    // binding for the new root whether or not the view is attached.
    View root = inflater.inflate(R.layout.f2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
