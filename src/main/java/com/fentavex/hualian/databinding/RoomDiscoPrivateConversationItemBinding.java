/*
 * Binds a ConstraintLayout-rooted item with one SimpleDraweeView and three TextViews to final
 * typed fields. bind checks the four children in order, drawee first, and throws with the resource
 * name of the first absent one; the inflate overloads always route through bind.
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

public final class RoomDiscoPrivateConversationItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * SimpleDraweeView is the Fresco image view; the binding only holds it, and loading an image
   * into it is left to whoever uses the binding.
   */
  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  public RoomDiscoPrivateConversationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatarView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * On success all four lookups have returned views of their declared types; a match of another
   * type throws ClassCastException from the assignment rather than the missing-view error.
   */
  @NonNull
  public static RoomDiscoPrivateConversationItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.Ha;
      SimpleDraweeView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.eu;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.ku;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.Au;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout passes every child
      // check and then fails with ClassCastException.
      return new RoomDiscoPrivateConversationItemBinding((ConstraintLayout) rootView, avatarView,
          firstTextView, secondTextView, thirdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RoomDiscoPrivateConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomDiscoPrivateConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the inflated root rather than the parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.n5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
