/*
 * Binds the layout R.layout.w3, whose RelativeLayout root holds a LinearLayout and two TextViews.
 * inflate creates the view tree and hands its root to bind. bind looks up the three children in
 * order and stores them with the root in public final fields. Unlike the other bindings here, the
 * root is typed RelativeLayout, so bind casts to that type.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class ListItemPaymentAmountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout amountLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public ListItemPaymentAmountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout amountLayout, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Narrows the return type to RelativeLayout, letting callers use RelativeLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; parent must be non-null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.w3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentAmountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The three lookups run in the order h1, i1, j1, and the first null breaks out carrying its
    // id. For example, a tree missing both text views reports only R.id.i1.
    missingId: {
      id = R.id.h1;
      LinearLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.i1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.j1;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only with all three children non-null; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ListItemPaymentAmountBinding((RelativeLayout) rootView, amountLayout, firstText,
          secondText);
    }
    // Reached only through break; the failing id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
