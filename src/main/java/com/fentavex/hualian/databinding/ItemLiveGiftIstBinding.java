/*
 * Binds one item layout of a gift list: a FrameLayout root holding an ImageView and two TextViews.
 * An item is either inflated through inflate or an existing item view is passed to bind. bind
 * resolves the three ids in order, and the private constructor stores them.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

/**
 * Holds no state beyond view references, so a binding stays valid for as long as its root view is
 * in use.
 */
public final class ItemLiveGiftIstBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private ItemLiveGiftIstBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveGiftIstBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied until some container lays it out.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveGiftIstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to parent below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.U1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveGiftIstBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.K9;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.Wk;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.gl;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast happens after the lookups, so a root that is not a FrameLayout fails with
      // ClassCastException even though every child was found.
      return new ItemLiveGiftIstBinding((FrameLayout) rootView, imageView, textView1, textView2);
    }
    // id is the first id whose lookup returned null, because each break leaves before the next
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
