/*
 * Binds the layout R.layout.t3: a ConstraintLayout root holding three SimpleDraweeView avatars,
 * three CommentTextView comments and a nested ConstraintLayout. inflate builds the view tree and
 * passes its root to bind, which finds the seven children by id and hands them to the constructor.
 * bind can also be called on a view inflated elsewhere. A missing child ends binding with a
 * NullPointerException that names its id.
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
 * The public final fields are the whole API; callers read the views from them directly after bind
 * or inflate.
 */
public final class ListItemCommentGiftBinding implements ViewBinding {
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

  @NonNull
  public final CommentTextView thirdComment;

  /**
   * Parameters follow bind's lookup order (firstComment, firstLayout, the three avatars, then the
   * other two comments), not the field order above. Several parameters share a type, so a swapped
   * argument still compiles and binds the wrong view.
   */
  public ListItemCommentGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommentTextView firstComment, @NonNull ConstraintLayout firstLayout,
      @NonNull SimpleDraweeView firstAvatar, @NonNull SimpleDraweeView secondAvatar,
      @NonNull SimpleDraweeView thirdAvatar, @NonNull CommentTextView secondComment,
      @NonNull CommentTextView thirdComment) {
    this.rootView = rootView;
    this.firstAvatar = firstAvatar;
    this.firstComment = firstComment;
    this.firstLayout = firstLayout;
    this.secondAvatar = secondAvatar;
    this.secondComment = secondComment;
    this.thirdAvatar = thirdAvatar;
    this.thirdComment = thirdComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommentGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommentGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is done below, and only if attachToParent
    // is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.t3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommentGiftBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // break leaves the block with id set to the lookup that failed; the return inside the block
    // runs only when all seven views were found.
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

      id = R.id.wa;
      SimpleDraweeView thirdAvatar = ViewBindings.findChildViewById(rootView, id);
      if (thirdAvatar == null) {
        break missingId;
      }

      // The comment ids are not adjacent to the avatar ids: R.id.St fills secondComment and
      // R.id.Tt fills thirdComment, while R.id.E3 above fills firstComment.
      id = R.id.St;
      CommentTextView secondComment = ViewBindings.findChildViewById(rootView, id);
      if (secondComment == null) {
        break missingId;
      }

      id = R.id.Tt;
      CommentTextView thirdComment = ViewBindings.findChildViewById(rootView, id);
      if (thirdComment == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a tree with a different root type fails with
      // ClassCastException even when every child was found.
      return new ListItemCommentGiftBinding((ConstraintLayout) rootView, firstComment,
          firstLayout, firstAvatar, secondAvatar, thirdAvatar, secondComment, thirdComment);
    }
    // Reached only through break; the failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
