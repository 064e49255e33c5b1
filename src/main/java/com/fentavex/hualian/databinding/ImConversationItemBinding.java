/*
 * Wraps the inflated layout R.layout.a3, whose root is a ConstraintLayout, so callers reach its
 * nine child views through final fields instead of repeated id lookups. Both inflate overloads
 * inflate the layout and pass the root to bind. bind resolves every child by id and throws if any
 * is absent. A caller that already holds an inflated root can call bind directly. After
 * construction the instance only holds references and does no further work.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class ImConversationItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView badge;

  @NonNull
  public final View separator;

  @NonNull
  public final View highlight;

  /**
   * Stores the views as given and checks nothing; bind is the path that ensures each argument was
   * found under the same root.
   */
  public ImConversationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView icon, @NonNull View divider,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView time,
      @NonNull TextView badge, @NonNull View separator, @NonNull View highlight) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
    this.time = time;
    this.badge = badge;
    this.separator = separator;
    this.highlight = highlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The ConstraintLayout return type lets callers use layout-specific API on the root without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ImConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_* attributes get no LayoutParams, so the
    // caller must supply params when adding the root elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater builds LayoutParams from the root's layout attributes.
    // Attaching is done separately so the value handed to bind is always the layout root, never
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.a3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImConversationItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found, and
    // later views are not checked. Example: if the views at R.id.Ha and R.id.wb exist but R.id.Pq
    // does not, the break leaves id = R.id.Pq and the message names that resource.
    missingId: {
      id = R.id.Ha;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.wb;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Pq;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eu;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.fu;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.gu;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.hu;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.ay;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.by;
      View highlight = ViewBindings.findChildViewById(rootView, id);
      if (highlight == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here even when all children are present.
      return new ImConversationItemBinding((ConstraintLayout) rootView, avatar, icon, divider,
          title, subtitle, time, badge, separator, highlight);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
