/*
 * Binds one inflated layout, rooted at a ConstraintLayout, to a SimpleDraweeView and two
 * TextViews. Both inflate overloads create the tree and hand its root to bind. bind resolves the
 * three children by id in order and builds the binding only when all are present. Otherwise it
 * throws a NullPointerException that names the first missing id.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class SearchResultRoomItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView draweeView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  public SearchResultRoomItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView draweeView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.draweeView = draweeView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes do not become layout params until it is
    // placed in a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is disabled at inflation; the parent only shapes layout params, and addView below
    // attaches the root when asked, which fails on a null parent.
    View root = inflater.inflate(R.layout.Q5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultRoomItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Because the id is set before each lookup, a drawee view found with the first text view
      // missing leaves id holding the second id, and the error names that one.
      id = R.id.tc;
      SimpleDraweeView draweeView = ViewBindings.findChildViewById(rootView, id);
      if (draweeView == null) {
        break missingId;
      }

      id = R.id.rw;
      // A view of a class other than TextView under this id throws ClassCastException at this
      // assignment rather than taking the missing-view path.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.uw;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root is cast last.
      return new SearchResultRoomItemBinding((ConstraintLayout) rootView, draweeView,
          firstTextView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
