/*
 * Gives typed access to the views of layout R.layout.b2: a top bar, a content area, a spacer and a
 * mask view under a ConstraintLayout root. Callers either inflate the layout, which ends by
 * calling bind, or call bind on a view they already hold. bind resolves each child by id and
 * throws if any is absent, so a returned binding has every field set.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

public final class DialogRoomImChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TopBarView topBarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final View maskView;

  /**
   * Stores the views as given, with no checks of its own. bind is the path that ensures every
   * argument is non-null and that rootView is the layout's root.
   */
  public DialogRoomImChatBinding(@NonNull ConstraintLayout rootView, @NonNull TopBarView topBarView,
      @NonNull ConstraintLayout contentLayout, @NonNull Space space, @NonNull View maskView) {
    this.rootView = rootView;
    this.topBarView = topBarView;
    this.contentLayout = contentLayout;
    this.space = space;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomImChatBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // id that was not found, and the error can name it.
    int id;
    missingId: {
      id = R.id.C5;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.I9;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Jq;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.Vx;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, so bind
      // only fits views whose root is one.
      return new DialogRoomImChatBinding((ConstraintLayout) rootView, topBarView, contentLayout,
          space, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomImChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomImChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take layout params suited to that
    // parent without adding it yet. The next step adds it, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.b2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
