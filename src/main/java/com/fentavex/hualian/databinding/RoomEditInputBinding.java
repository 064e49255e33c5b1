/*
 * Binds an input layout rooted at a KeyBroadMatchingSupporterLayout to final typed fields. Its
 * children are a background view, a send Button, a BackEditText, two ConstraintLayouts and a
 * KeyBroadLayout. bind looks up the six children in a fixed order and throws naming the first one
 * absent, and the inflate overloads always route through bind.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.keyboard.keybroadlayout.KeyBroadLayout;
import com.pelvevio.keyboard.keybroadlayout.KeyBroadMatchingSupporterLayout;
import com.pelvevio.keyboard.view.BackEditText;

public final class RoomEditInputBinding implements ViewBinding {
  @NonNull
  public final KeyBroadMatchingSupporterLayout rootView;

  /**
   * Declared as plain View, so a view of any class with its id passes the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final BackEditText editText;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final KeyBroadLayout keyboardLayout;

  @NonNull
  public final ConstraintLayout panelLayout;

  /**
   * Not a separate child: bind assigns the root itself, so view and rootView are the same object.
   */
  @NonNull
  public final KeyBroadMatchingSupporterLayout view;

  public RoomEditInputBinding(@NonNull KeyBroadMatchingSupporterLayout rootView,
      @NonNull View backgroundView, @NonNull Button sendButton, @NonNull BackEditText editText,
      @NonNull ConstraintLayout inputLayout, @NonNull KeyBroadLayout keyboardLayout,
      @NonNull ConstraintLayout panelLayout, @NonNull KeyBroadMatchingSupporterLayout view) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.sendButton = sendButton;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.keyboardLayout = keyboardLayout;
    this.panelLayout = panelLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public KeyBroadMatchingSupporterLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order from backgroundView to panelLayout; if the edit text is absent, the
   * Button was already found and the error names the edit text's id.
   */
  @NonNull
  public static RoomEditInputBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.n2;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.g3;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.u6;
      // bind only checks that the imported keyboard classes are present with the right type and
      // configures none of them.
      BackEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.y6;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.cf;
      KeyBroadLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.Us;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root of the wrong type fails
      // with ClassCastException instead of the missing-view error.
      KeyBroadMatchingSupporterLayout view = (KeyBroadMatchingSupporterLayout) rootView;

      return new RoomEditInputBinding((KeyBroadMatchingSupporterLayout) rootView, backgroundView,
          sendButton, editText, inputLayout, keyboardLayout, panelLayout, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomEditInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomEditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done below so the returned root stays
    // the inflated layout, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.p5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
