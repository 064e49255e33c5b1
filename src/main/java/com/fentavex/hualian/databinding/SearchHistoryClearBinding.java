/*
 * Binds one inflated layout, rooted at a ConstraintLayout, to a TextView and a plain View child.
 * Both inflate overloads end in bind, which looks the two children up in order and throws naming
 * the first id it cannot find. A binding made by bind therefore holds both children or is never
 * created.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class SearchHistoryClearBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Declared as plain View, so whatever class sits under its id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View view;

  public SearchHistoryClearBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView,
      @NonNull View view) {
    this.rootView = rootView;
    this.textView = textView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryClearBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if any, only shapes the layout params, and the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.O5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryClearBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.Vu;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // If the TextView was found but this lookup fails, id now holds this second id, and the
      // message names it rather than the first.
      id = R.id.Xx;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast of the root comes after both lookups, so a missing child is reported before any
      // mismatch in the root's class.
      return new SearchHistoryClearBinding((ConstraintLayout) rootView, textView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
