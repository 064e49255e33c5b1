/*
 * Binds the layout R.layout.v3: a ConstraintLayout root with a single CommentTextView under id
 * R.id.E3. It has the same structure as ListItemCommentSystemBinding and differs only in the
 * layout it inflates. inflate creates the tree and passes it to bind, which returns an instance or
 * throws a NullPointerException if the comment view is missing.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.room.view.gradual.views.CommentTextView;

public final class ListItemCommentSystemTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommentTextView comment;

  public ListItemCommentSystemTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentTextView comment) {
    this.rootView = rootView;
    this.comment = comment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommentSystemTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommentSystemTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource separates this from ListItemCommentSystemBinding; parent provides
    // LayoutParams and is added to only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommentSystemTipBinding bind(@NonNull View rootView) {
    int id;
    // The one lookup either fills comment and reaches the return, or breaks out with id equal to
    // R.id.E3.
    missingId: {
      id = R.id.E3;
      CommentTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the view passed to bind must have that type.
      return new ListItemCommentSystemTipBinding((ConstraintLayout) rootView, comment);
    }
    // The id is converted to its resource name so the exception message reads as a name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
