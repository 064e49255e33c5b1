/*
 * Binds the layout R.layout.b3, with a ConstraintLayout root, to five child views exposed as final
 * fields. Both inflate overloads funnel into bind, which looks each child up by id in a fixed
 * order. It either returns a complete binding or throws naming the first missing id, so a returned
 * instance always has every field set.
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

public final class ImConversationNotifyPermissionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View divider;

  /**
   * Takes the views without validation; construct through bind or inflate unless every view is
   * already known to belong to the same root.
   */
  public ImConversationNotifyPermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView arrow, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.arrow = arrow;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImConversationNotifyPermissionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so layout_* attributes on the root are dropped until the caller adds it
    // somewhere with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImConversationNotifyPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; adding happens afterwards so bind always
    // receives the layout root. A null parent with attachToParent true cannot be attached.
    View root = inflater.inflate(R.layout.b3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImConversationNotifyPermissionItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in the order R.id.Ea, Pb, Lv, Qv, dy. id always names the lookup in progress, so
    // a break reports the earliest missing view; for example, if R.id.Lv is absent, R.id.Qv and
    // R.id.dy are never searched.
    missingId: {
      id = R.id.Ea;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Pb;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.Lv;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Qv;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.dy;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ImConversationNotifyPermissionItemBinding((ConstraintLayout) rootView, icon, arrow,
          title, subtitle, divider);
    }
    // The resource name, not the raw integer, goes into the message so the missing view is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
