/*
 * Binds one inflated layout to typed fields: a divider view, two image views and a RecyclerView,
 * all under a ConstraintLayout root. inflate inflates the layout and passes its root to bind. bind
 * resolves the four children by id in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogRoomEmoticonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView firstEmoticonImage;

  @NonNull
  public final RecyclerView emoticonList;

  @NonNull
  public final ImageView secondEmoticonImage;

  /**
   * The two ImageViews are adjacent parameters, and bind relies on their order. emoticonList comes
   * last here although its field is declared before secondEmoticonImage.
   */
  public DialogRoomEmoticonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull ImageView firstEmoticonImage,
      @NonNull ImageView secondEmoticonImage, @NonNull RecyclerView emoticonList) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.firstEmoticonImage = firstEmoticonImage;
    this.emoticonList = emoticonList;
    this.secondEmoticonImage = secondEmoticonImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomEmoticonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomEmoticonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.Y1, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomEmoticonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.C5;
      // Typed as plain View, so a view of any class under this id is accepted; only its absence
      // fails.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ge;
      ImageView firstEmoticonImage = ViewBindings.findChildViewById(rootView, id);
      if (firstEmoticonImage == null) {
        break missingId;
      }

      id = R.id.Le;
      ImageView secondEmoticonImage = ViewBindings.findChildViewById(rootView, id);
      if (secondEmoticonImage == null) {
        break missingId;
      }

      id = R.id.Qm;
      // A view under this id that is not a RecyclerView throws ClassCastException at the
      // assignment instead of taking the missing-id path.
      RecyclerView emoticonList = ViewBindings.findChildViewById(rootView, id);
      if (emoticonList == null) {
        break missingId;
      }

      // The root is cast only after all four children are found.
      return new DialogRoomEmoticonsBinding((ConstraintLayout) rootView, dividerView,
          firstEmoticonImage, secondEmoticonImage, emoticonList);
    }
    // Only reached by a break, with id holding the first absent id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
