/*
 * View binding for a layout whose ConstraintLayout root holds a single ImageView. inflate produces
 * the view tree, optionally adds it to a parent, and passes the root to bind. bind can also be
 * used on a tree inflated elsewhere.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

public final class ActivityCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  private ActivityCoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImage) {
    this.rootView = rootView;
    this.coverImage = coverImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.E, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoverBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.P7;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        // Breaking out of the labelled block skips the constructor and falls through to the error
        // path with id still set to the missing view.
        break missingId;
      }

      return new ActivityCoverBinding((ConstraintLayout) rootView, coverImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
