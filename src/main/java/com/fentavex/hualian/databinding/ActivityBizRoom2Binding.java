/*
 * View binding for a layout whose ConstraintLayout root holds one BizRoomView. Both inflate forms
 * inflate without attaching and then bind the result. bind finds the child by id and throws a
 * NullPointerException naming the resource when it is absent.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;
import com.pelvevio.room.BizRoomView;

public final class ActivityBizRoom2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BizRoomView room;

  private ActivityBizRoom2Binding(@NonNull ConstraintLayout rootView, @NonNull BizRoomView room) {
    this.rootView = rootView;
    this.room = room;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBizRoom2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBizRoom2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true the root is added here, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_biz_room2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBizRoom2Binding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.Ye;
      BizRoomView room = rootView.findViewById(id);
      if (room == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityBizRoom2Binding((ConstraintLayout) rootView, room);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
