/*
 * Wraps a grid item layout whose root is a LinearLayout. bind performs no lookups and keeps only
 * the root.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

/**
 * Binds R.layout.item_room_gridview, which exposes no child views. Only the root is kept.
 */
public final class ItemRoomGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemRoomGridviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so bind gets the inflated root, not the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_room_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomGridviewBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java. Without this check, bind would return a binding whose getRoot
    // gives null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    return new ItemRoomGridviewBinding((LinearLayout) rootView);
  }
}
