/*
 * Binds R.layout.f3, a ConstraintLayout root with one required child view, exposing it as a final
 * field. inflate builds the tree and passes the root to bind, which finds the single child or
 * throws.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class ItemPortraitPeopleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  public ItemPortraitPeopleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPortraitPeopleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPortraitPeopleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPortraitPeopleViewBinding bind(@NonNull View rootView) {
    // With only one required view, a plain null check replaces the labelled-block pattern. The
    // lookup searches the root's descendants, not the root itself.
    SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, R.id.le);
    if (avatar == null) {
      // The id is repeated here because no variable tracks it; the resource name makes the message
      // readable.
      String missingId = rootView.getResources().getResourceName(R.id.le);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast fails.
    return new ItemPortraitPeopleViewBinding((ConstraintLayout) rootView, avatar);
  }
}
