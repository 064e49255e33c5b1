/*
 * Binds a layout with a Button and a RecyclerView under a ConstraintLayout root to final typed
 * fields. Inflating always goes through bind, which checks the two children in order and throws
 * naming the first one it cannot find.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class RoomBackgroundViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Not looked up as a child: bind fills it with the root itself, so rootLayout and rootView are
   * the same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public RoomBackgroundViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button = button;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomBackgroundViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.G2;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // This cast runs before the RecyclerView lookup, so a root of another type fails with
      // ClassCastException even if the RecyclerView is also absent.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.Bo;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RoomBackgroundViewBinding((ConstraintLayout) rootView, button, rootLayout,
          recyclerView);
    }
    // id still holds the id whose lookup returned null, for example the RecyclerView's id when
    // only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomBackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.l5, parent, false);
    // The inflater was told not to attach, so the view is added here; passing true with a null
    // parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
