/*
 * Wraps R.layout.U4: a ConstraintLayout root whose one required child, a SimpleDraweeView, is kept
 * as playerImage. inflate builds the tree and delegates to bind, which fails fast if the child is
 * missing.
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

public final class PartyOnlinePlayerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView playerImage;

  public PartyOnlinePlayerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView playerImage) {
    this.rootView = rootView;
    this.playerImage = playerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyOnlinePlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyOnlinePlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the addView below does the attaching so root is the
    // layout's own root.
    View root = inflater.inflate(R.layout.U4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyOnlinePlayerItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, fails with its resource name.
    int id;
    // A break means R.id.ac was not found anywhere beneath rootView, since it is the only lookup.
    missingId: {
      id = R.id.ac;
      SimpleDraweeView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; other root types throw ClassCastException.
      return new PartyOnlinePlayerItemBinding((ConstraintLayout) rootView, playerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the missing id into a readable name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
