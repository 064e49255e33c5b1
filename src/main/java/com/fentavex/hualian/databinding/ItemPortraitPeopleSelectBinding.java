/*
 * Binds R.layout.e3, a ConstraintLayout root with three required children, exposing them as final
 * fields. inflate creates the view tree and passes its root to bind. bind resolves the children by
 * id in order and either returns a full binding or throws on the first one missing.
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

public final class ItemPortraitPeopleSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView label;

  @NonNull
  public final View checkmark;

  public ItemPortraitPeopleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull TextView label, @NonNull View checkmark) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.label = label;
    this.checkmark = checkmark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no LayoutParams from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPortraitPeopleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields correct LayoutParams while keeping the returned view
    // as the layout root. The optional addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.e3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPortraitPeopleSelectBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the id of the first missing one is reported.
    int id;
    // id tracks the lookup in progress so the break path knows which view was missing. Example:
    // with R.id.xe and R.id.Dv found but R.id.Rx absent, the exception names R.id.Rx.
    missingId: {
      id = R.id.xe;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.Dv;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.Rx;
      View checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemPortraitPeopleSelectBinding((ConstraintLayout) rootView, avatar, label,
          checkmark);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
