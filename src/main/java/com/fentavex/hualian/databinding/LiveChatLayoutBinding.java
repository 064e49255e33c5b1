/*
 * Binds the layout R.layout.x3: a ConstraintLayout root with three SimpleDraweeView avatars, two
 * CommentTextViews and a nested ConstraintLayout. inflate inflates the layout and passes the root
 * to bind. bind resolves the six children by id in a fixed order and passes them to the
 * constructor; if any is absent, it throws a NullPointerException naming the first id it failed
 * on. Its ids overlap with ListItemCommentGiftBinding's: E3, F3, ua and va fill fields of the same
 * names in both.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;
import com.pelvevio.room.view.gradual.views.CommentTextView;

/**
 * There is no thirdComment field; the layout provides two comment views and three avatars.
 */
public final class LiveChatLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView firstAvatar;

  @NonNull
  public final CommentTextView firstComment;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final SimpleDraweeView secondAvatar;

  @NonNull
  public final CommentTextView secondComment;

  @NonNull
  public final SimpleDraweeView thirdAvatar;

  /**
   * Parameter order follows bind's lookups, not the field order. Three parameters are
   * SimpleDraweeView and two are CommentTextView, so a swapped argument compiles and binds the
   * wrong view.
   */
  public LiveChatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentTextView firstComment, @NonNull ConstraintLayout firstLayout,
      @NonNull SimpleDraweeView firstAvatar, @NonNull SimpleDraweeView secondAvatar,
      @NonNull SimpleDraweeView thirdAvatar, @NonNull CommentTextView secondComment) {
    this.rootView = rootView;
    this.firstAvatar = firstAvatar;
    this.firstComment = firstComment;
    this.firstLayout = firstLayout;
    this.secondAvatar = secondAvatar;
    this.secondComment = secondComment;
    this.thirdAvatar = thirdAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; addView below runs only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.x3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // break exits the block with id holding the failed lookup; the return at the block's end runs
    // only once all six views are found.
    missingId: {
      id = R.id.E3;
      CommentTextView firstComment = ViewBindings.findChildViewById(rootView, id);
      if (firstComment == null) {
        break missingId;
      }

      id = R.id.F3;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.ua;
      SimpleDraweeView firstAvatar = ViewBindings.findChildViewById(rootView, id);
      if (firstAvatar == null) {
        break missingId;
      }

      id = R.id.va;
      SimpleDraweeView secondAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secondAvatar == null) {
        break missingId;
      }

      // thirdAvatar comes from R.id.Ga, not from R.id.wa as in ListItemCommentGiftBinding, so a
      // tree that lacks Ga stops binding here even if it has wa.
      id = R.id.Ga;
      SimpleDraweeView thirdAvatar = ViewBindings.findChildViewById(rootView, id);
      if (thirdAvatar == null) {
        break missingId;
      }

      // Tt fills secondComment here, whereas ListItemCommentGiftBinding binds the same id to its
      // thirdComment field.
      id = R.id.Tt;
      CommentTextView secondComment = ViewBindings.findChildViewById(rootView, id);
      if (secondComment == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind needs a tree with that root type even when
      // all six children are present.
      return new LiveChatLayoutBinding((ConstraintLayout) rootView, firstComment, firstLayout,
          firstAvatar, secondAvatar, thirdAvatar, secondComment);
    }
    // Reached only through break; the id that failed is resolved to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
