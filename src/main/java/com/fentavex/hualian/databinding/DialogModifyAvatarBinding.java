/*
 * Binds a dialog layout whose root is a RelativeLayout, exposing a Button and a RecyclerView found
 * under it by id. inflate creates the tree and passes it to bind, which checks both children in
 * turn and throws naming the first one absent; otherwise all three references are set once and
 * never change.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogModifyAvatarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView avatarList;

  public DialogModifyAvatarBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull RecyclerView avatarList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.avatarList = avatarList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The button is checked before the list, so when both are missing the exception names R.id.K2.
   * The root is cast to RelativeLayout only in the return, failing with ClassCastException if it
   * is another type.
   */
  @NonNull
  public static DialogModifyAvatarBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    missingId: {
      id = R.id.K2;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.io;
      RecyclerView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      return new DialogModifyAvatarBinding((RelativeLayout) rootView, cancelButton, avatarList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogModifyAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root, not parent; attaching happens in
    // the next step only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.M1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
