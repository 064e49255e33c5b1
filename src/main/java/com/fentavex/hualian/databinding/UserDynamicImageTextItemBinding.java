/*
 * Binds the views of one inflated item layout to typed final fields, so callers can reach each
 * child without repeated lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up ten required children by ID and constructs the binding from them, and
 * getRoot returns the root as a ConstraintLayout. If any lookup fails, binding stops and an
 * exception names the ID that was not found.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.dynamic.view.DynamicAudioBar;
import com.pelvevio.dynamic.view.DynamicFooterView;

public final class UserDynamicImageTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DynamicAudioBar audioBar;

  @NonNull
  public final DynamicFooterView footerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final TextView textThird;

  /**
   * Takes the root plus ten children and stores each argument as given, with no checks; bind is
   * the path that supplies them from a real view tree.
   */
  public UserDynamicImageTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DynamicAudioBar audioBar, @NonNull DynamicFooterView footerView,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird,
      @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView textSixth) {
    this.rootView = rootView;
    this.audioBar = audioBar;
    this.footerView = footerView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.textFirst = textFirst;
    this.textFifth = textFifth;
    this.textFourth = textFourth;
    this.textSecond = textSecond;
    this.textSixth = textSixth;
    this.textThird = textThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDynamicImageTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false creates the view detached, so no parent layout params are generated
    // for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDynamicImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so inflate returns the layout's own
    // root rather than parent; adding it by hand afterwards keeps bind working on that root, and a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.C6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDynamicImageTextItemBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it identifies the child that was
    // missing.
    int id;
    // Any break leaves this labelled block, skips the return and falls through to the exception;
    // lookups run in field order, so only the first missing child is reported.
    missingId: {
      id = R.id.i6;
      DynamicAudioBar audioBar = ViewBindings.findChildViewById(rootView, id);
      if (audioBar == null) {
        break missingId;
      }

      id = R.id.k6;
      DynamicFooterView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.o6;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.no;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cu;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.qu;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.su;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.tu;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.uu;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.vu;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new UserDynamicImageTextItemBinding((ConstraintLayout) rootView, audioBar, footerView,
          contentLayout, recyclerView, textFirst, textSecond, textThird, textFourth, textFifth,
          textSixth);
    }
    // Converts the numeric ID into its full resource name, package:id/entry, so the message
    // identifies the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
