/*
 * Binds a ConstraintLayout item layout holding a SimpleDraweeView, two ImageViews and a TextView
 * to final fields. inflate builds the view from its layout resource and delegates to bind. bind
 * resolves the four children in the order avatar, status icon, rank icon, name label, and returns
 * an instance only when all are present.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class RoomPortraitGameItemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Fresco image view, so callers can set its image from a URI rather than a drawable.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final TextView nameLabel;

  public RoomPortraitGameItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView statusIcon, @NonNull ImageView rankIcon,
      @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.statusIcon = statusIcon;
    this.rankIcon = rankIcon;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPortraitGameItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPortraitGameItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true it is added
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.H5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPortraitGameItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss: if the status icon is absent, the rank icon and name label
    // are never searched, and id still holds the status icon's id for the message below.
    missingId: {
      id = R.id.Od;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Sd;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.He;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.Yv;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      return new RoomPortraitGameItemViewBinding((ConstraintLayout) rootView, avatar, statusIcon,
          rankIcon, nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
