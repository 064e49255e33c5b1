/*
 * Gives typed access to a settings row whose ConstraintLayout root holds two icons, three text
 * views, a divider and three nested ConstraintLayouts. Callers either call inflate, which hands
 * the new root to bind, or pass an already inflated root straight to bind. bind looks up each
 * required child by ID and builds the object only when every one is present, so an instance it
 * returns holds no null view. All references are final and set once in the constructor, and
 * getRoot returns the same root that was bound.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class RoomFeatureSettingsViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  /**
   * The constructor stores its arguments without checking them. Only bind verifies that each view
   * exists, so code that calls this directly must pass non-null views itself.
   */
  public RoomFeatureSettingsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.itemLayout = itemLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFeatureSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The returned root gets no layout params from a
    // container, and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFeatureSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so the parent only supplies layout
    // params and the root is added by the explicit addView below. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.q5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFeatureSettingsViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching. When a lookup returns null and breaks out of
    // the labeled block, id still names the missing view, and because checks run in this order the
    // first absent view is the one reported.
    missingId: {
      id = R.id.p6;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.G7;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.H7;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.Wa;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.rb;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.hh;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.wu;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.xu;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.lv;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout. Any other root type makes this throw
      // ClassCastException rather than the missing-view error.
      return new RoomFeatureSettingsViewBinding((ConstraintLayout) rootView, container, divider,
          itemLayout, iconLeft, iconRight, headerLayout, titleText, subtitleText, valueText);
    }
    // Reached only through a break. The resource name of the failed ID goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
