/*
 * Binds one inflated layout, rooted at a ConstraintLayout, to two ImageViews and a TextView.
 * Inflating through either overload leads to bind, which finds the three children by id in a fixed
 * order. It throws at the first one missing, naming it by resource name. Only when all three are
 * found does it build the binding around the cast root.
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

public final class SearchHistoryKeywordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final TextView keywordTextView;

  public SearchHistoryKeywordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImageView, @NonNull ImageView secondImageView,
      @NonNull TextView keywordTextView) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.keywordTextView = keywordTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root has no parent-built layout params until a
    // caller adds it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent, when given, is used only for layout params, and
    // addView below needs it non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.P5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryKeywordBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Each id is stored before its lookup. With both images found and the text view missing, id
      // ends as the third id, and that id's name appears in the exception.
      id = R.id.gb;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.hb;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.Wu;
      TextView keywordTextView = ViewBindings.findChildViewById(rootView, id);
      if (keywordTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children have been
      // resolved.
      return new SearchHistoryKeywordBinding((ConstraintLayout) rootView, firstImageView,
          secondImageView, keywordTextView);
    }
    // The integer id becomes its full resource name; an id unknown to these resources makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
