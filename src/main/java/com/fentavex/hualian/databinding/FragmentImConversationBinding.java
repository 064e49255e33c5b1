/*
 * Binds a conversation list layout: a ConstraintLayout root with a NotificationPermissionView and
 * a RecyclerView. bind uses the root itself as clRoot, then finds the permission view and the list
 * by id. If either is missing it throws with that id's resource name; otherwise it returns a
 * binding. inflate creates the tree and delegates to bind.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.main.message.conversation.view.NotificationPermissionView;

public final class FragmentImConversationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final NotificationPermissionView permissionView;

  @NonNull
  public final RecyclerView rvList;

  public FragmentImConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull NotificationPermissionView permissionView,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.permissionView = permissionView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; when attachToParent is true the root is
    // added to parent, which must not be null.
    View root = inflater.inflate(R.layout.B2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImConversationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is not looked up by id because findChildViewById searches only the root's
      // descendants; casting it directly makes clRoot and rootView one instance, and a root that
      // is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.Qi;
      NotificationPermissionView permissionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionView == null) {
        break missingId;
      }

      id = R.id.ro;
      // Tried only after the permission view is found, so that view's id is the one reported when
      // both are missing.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new FragmentImConversationBinding((ConstraintLayout) rootView, clRoot, permissionView,
          rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
