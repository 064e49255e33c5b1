/*
 * View binding for a RelativeLayout card with an avatar, a divider view, a badge image and three
 * text views. inflate creates the card and hands it to bind. bind resolves the six children in
 * order and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing resource.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

public final class BizRoomUserCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * Held as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView descText;

  private BizRoomUserCardBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull View divider, @NonNull ImageView badge,
      @NonNull TextView nameText, @NonNull TextView levelText, @NonNull TextView descText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.divider = divider;
    this.badge = badge;
    this.nameText = nameText;
    this.levelText = levelText;
    this.descText = descText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizRoomUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizRoomUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the root is added to parent below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.F0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizRoomUserCardBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // The order is x1, M1, w3, ma, rc, Pl: if only the avatar and divider resolve, id is w3 when
      // the block is left and the message names w3.
      id = R.id.x1;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.M1;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.w3;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      // The search is confined to rootView, so another layout reusing the name ma does not affect
      // this lookup.
      id = R.id.ma;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.rc;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.Pl;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      return new BizRoomUserCardBinding((RelativeLayout) rootView, avatar, divider, badge,
          nameText, levelText, descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
