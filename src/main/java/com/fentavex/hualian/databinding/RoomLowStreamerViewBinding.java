/*
 * Wraps an inflated z5 layout, whose root is a RelativeLayout, in typed references: the root, a
 * SimpleDraweeView, a ShapeRelativeLayout, an AppCompatButton and two TextViews. Both inflate
 * overloads end in bind. bind casts the root first, then looks up me, Hp, Wt, Dv and Sw in that
 * order. It builds the binding only when all of them are found; otherwise it throws with the name
 * of the first missing ID.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;
import com.widget.shapeview.layout.ShapeRelativeLayout;

public final class RoomLowStreamerViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Not a child: bind fills it with the cast root view, so it and rootView refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final SimpleDraweeView avatarImageView;

  @NonNull
  public final ShapeRelativeLayout shapeRelativeLayout;

  @NonNull
  public final AppCompatButton buttonMute;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textContent;

  /**
   * Assigns the arguments as given without checks, so only bind guarantees they are non-null.
   */
  public RoomLowStreamerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContent, @NonNull SimpleDraweeView avatarImageView,
      @NonNull ShapeRelativeLayout shapeRelativeLayout, @NonNull AppCompatButton buttonMute,
      @NonNull TextView textTitle, @NonNull TextView textContent) {
    this.rootView = rootView;
    this.rootContent = rootContent;
    this.avatarImageView = avatarImageView;
    this.shapeRelativeLayout = shapeRelativeLayout;
    this.buttonMute = buttonMute;
    this.textTitle = textTitle;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLowStreamerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLowStreamerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent shape the root's layout params without adding
    // it. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.z5, parent, false);
    // When true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomLowStreamerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException rather
      // than the missing-view error.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      // id is reassigned before every lookup so the exception below can name exactly the lookup
      // that returned null.
      id = R.id.me;
      SimpleDraweeView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.Hp;
      ShapeRelativeLayout shapeRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeRelativeLayout == null) {
        break missingId;
      }

      id = R.id.Wt;
      AppCompatButton buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }

      id = R.id.Dv;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.Sw;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // The root is cast a second time for the first argument, so rootView and rootContent end up
      // holding the same object.
      return new RoomLowStreamerViewBinding((RelativeLayout) rootView, rootContent, avatarImageView,
          shapeRelativeLayout, buttonMute, textTitle, textContent);
    }
    // Reached only through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
