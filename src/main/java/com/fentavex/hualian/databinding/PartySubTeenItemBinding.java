/*
 * Binds the layout R.layout.X4: a ConstraintLayout root with a SimpleDraweeView avatar, a divider
 * View and a name TextView. inflate creates the tree and passes it to bind, which returns the
 * binding only if all three children are found and otherwise throws naming the missing one.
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

public final class PartySubTeenItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameText;

  public PartySubTeenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull View divider, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.divider = divider;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySubTeenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySubTeenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams; the addView below attaches it, so bind receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.X4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySubTeenItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // Lookups run in field order, and the first null breaks out with id holding that view's
    // resource.
    missingId: {
      // These ids are also used by PartySubItemBinding, where R.id.Ov is the subtitle; here
      // R.id.Ov is read as nameText, and the search is limited to this root.
      id = R.id.Ob;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.dk;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.Ov;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new PartySubTeenItemBinding((ConstraintLayout) rootView, avatar, divider, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the missing id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
