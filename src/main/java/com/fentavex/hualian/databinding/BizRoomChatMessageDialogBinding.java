/*
 * View binding for a LinearLayout layout with a text input and a text view. inflate builds the
 * tree and hands the root to bind. bind looks up the two children by id and reports the first one
 * missing by resource name.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

public final class BizRoomChatMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageText;

  private BizRoomChatMessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText messageInput, @NonNull LinearLayout contentLayout,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageInput = messageInput;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizRoomChatMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizRoomChatMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the parent is used here only for layout parameters.
    View root = inflater.inflate(R.layout.B0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizRoomChatMessageDialogBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // The input is resolved before the text view, so when both are missing the exception names
      // H5.
      id = R.id.H5;
      EditText messageInput = rootView.findViewById(id);
      if (messageInput == null) {
        break missingId;
      }

      // contentLayout is the root itself rather than a looked-up child, so it cannot be missing,
      // and getRoot and contentLayout return the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.wl;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new BizRoomChatMessageDialogBinding((LinearLayout) rootView, messageInput,
          contentLayout, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
