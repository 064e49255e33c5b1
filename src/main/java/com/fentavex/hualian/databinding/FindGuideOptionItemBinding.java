/*
 * Binds an option item layout made of a ConstraintLayout root with two ImageViews and a TextView
 * label. inflate builds the view tree and hands the root to bind. bind looks up the three children
 * by id and returns a binding when all of them exist. Otherwise it throws an exception that names
 * the first absent id.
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

public final class FindGuideOptionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView label;

  /**
   * secondIcon comes before firstIcon both in this signature and in bind's lookups; both are
   * ImageViews, so a reversed call would compile and swap the icons.
   */
  public FindGuideOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView secondIcon, @NonNull ImageView firstIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.secondIcon = secondIcon;
    this.firstIcon = firstIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindGuideOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindGuideOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is returned here; a true attachToParent needs a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindGuideOptionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fe;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.ke;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.ou;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Argument order matches the constructor exactly, with secondIcon first.
      return new FindGuideOptionItemBinding((ConstraintLayout) rootView, secondIcon, firstIcon, label);
    }
    // The message uses the resource name of the id held when the block was left, which is the
    // first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
