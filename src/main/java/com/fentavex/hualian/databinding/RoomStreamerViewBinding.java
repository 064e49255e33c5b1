/*
 * Binds a RelativeLayout layout holding a SimpleDraweeView, a ShapeRelativeLayout and a TextView
 * to final fields. The root itself is also stored as content, so rootView and content refer to the
 * same object. bind, which inflate calls after creating the view, searches only the other three by
 * id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;
import com.widget.shapeview.layout.ShapeRelativeLayout;

public final class RoomStreamerViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final ShapeRelativeLayout shapeLayout;

  @NonNull
  public final TextView label;

  public RoomStreamerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull SimpleDraweeView cover,
      @NonNull ShapeRelativeLayout shapeLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.content = content;
    this.cover = cover;
    this.shapeLayout = shapeLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomStreamerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomStreamerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView fails, since the inflater was told not
    // to attach.
    View root = inflater.inflate(R.layout.K5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomStreamerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before id is assigned. Every break path comes later, so the message
      // step never sees an unset id.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.ke;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // If the cover is found but this lookup misses, the label is never searched and the message
      // names this id.
      id = R.id.Hp;
      ShapeRelativeLayout shapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeLayout == null) {
        break missingId;
      }

      id = R.id.au;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new RoomStreamerViewBinding((RelativeLayout) rootView, content, cover, shapeLayout,
          label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
