/*
 * View binding for a LinearLayout item with a SimpleDraweeView, an ImageView and a text view.
 * inflate builds the tree and passes the root to bind. bind finds the three children in a fixed
 * order and returns the binding only when all of them are present.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class BizRoomLinkViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  private BizRoomLinkViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView icon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizRoomLinkViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizRoomLinkViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets this method add the root itself, so bind always receives
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.E0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizRoomLinkViewItemBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // Checks run v1, z5, Bc; with v1 present and z5 absent, the exception names z5 and Bc is
      // never searched.
      id = R.id.v1;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.z5;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Bc;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new BizRoomLinkViewItemBinding((LinearLayout) rootView, avatar, icon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
