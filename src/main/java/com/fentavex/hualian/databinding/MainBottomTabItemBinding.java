/*
 * Holds typed references into the tab item layout R.layout.K3: an icon, a Space, a title text, a
 * subtitle text and a plain View divider under a ConstraintLayout root. inflate builds the tree
 * and delegates to bind, which checks all five children and either returns a fully filled binding
 * or throws. No field can change after construction.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class MainBottomTabItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  public MainBottomTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull Space spacer, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.spacer = spacer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams here; attaching is done separately so bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.K3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomTabItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // A failed lookup leaves this block with id naming the missing view; the return runs only
    // after all five checks pass.
    missingId: {
      id = R.id.Sc;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The Space is required as well; a layout without R.id.Mq fails binding even though that
      // view draws nothing.
      id = R.id.Mq;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.kw;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Pw;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.py;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown.
      return new MainBottomTabItemBinding((ConstraintLayout) rootView, icon, spacer, titleText,
          subtitleText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the saved id into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
