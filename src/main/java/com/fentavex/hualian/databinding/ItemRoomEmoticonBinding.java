/*
 * Binds R.layout.h3, a ConstraintLayout root whose three children are an image view backed by
 * SimpleDraweeView and two TextViews, exposing them as final fields. inflate creates the tree and
 * passes it to bind. bind resolves the children in order and throws naming the first one not
 * found.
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

public final class ItemRoomEmoticonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView emoticon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  public ItemRoomEmoticonBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView emoticon, @NonNull TextView title, @NonNull TextView description) {
    this.rootView = rootView;
    this.emoticon = emoticon;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomEmoticonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomEmoticonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams; the explicit addView keeps the return value of
    // inflate as the layout root and needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.h3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomEmoticonBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // The order is R.id.ke, Dv, Nw, and id always holds the current one. Example: with R.id.ke
    // present and R.id.Dv absent, the break leaves id = R.id.Dv, and R.id.Nw is never checked.
    missingId: {
      id = R.id.ke;
      SimpleDraweeView emoticon = ViewBindings.findChildViewById(rootView, id);
      if (emoticon == null) {
        break missingId;
      }

      id = R.id.Dv;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Nw;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires a ConstraintLayout root.
      return new ItemRoomEmoticonBinding((ConstraintLayout) rootView, emoticon, title, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
