/*
 * Binds the row layout R.layout.D4: a SimpleDraweeView, a LivePowerRoundedView, a name TextView
 * and a GenderAstroView inside a ConstraintLayout. Trees come either from inflate or from an
 * existing view given to bind, and bind resolves all four children or throws naming the first one
 * missing. The binding only references the views; images and text are loaded into them by the
 * caller.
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
import com.fentavex.biz.baseui.views.GenderAstroView;
import com.fentavex.biz.baseui.widget.LivePowerRoundedView;
import com.fentavex.hualian.R;

public final class MyFriendsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final LivePowerRoundedView badge;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final GenderAstroView genderView;

  public MyFriendsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull LivePowerRoundedView badge,
      @NonNull TextView nameText, @NonNull GenderAstroView genderView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.nameText = nameText;
    this.genderView = genderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFriendsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFriendsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so root stays the inflated layout; parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.D4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFriendsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // Lookups run in field order; the first null breaks out with id still set to that view's
    // resource.
    missingId: {
      id = R.id.dd;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ed;
      // Typed as LivePowerRoundedView, so a layout that declares a different class under R.id.ed
      // fails here with ClassCastException rather than with the missing-view message.
      LivePowerRoundedView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.hx;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Hx;
      GenderAstroView genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      // Reached only when all four children exist; the cast requires a ConstraintLayout root.
      return new MyFriendsItemBinding((ConstraintLayout) rootView, avatar, badge, nameText,
          genderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries the full resource name of the missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
