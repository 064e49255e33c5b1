/*
 * Binds a dialog layout with a RelativeLayout root and two TextViews looked up by id. inflate
 * creates the views, then bind looks up femaleText before maleText and either returns the binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

public final class DialogModifyGenderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final TextView maleText;

  public DialogModifyGenderBinding(@NonNull RelativeLayout rootView, @NonNull TextView femaleText,
      @NonNull TextView maleText) {
    this.rootView = rootView;
    this.femaleText = femaleText;
    this.maleText = maleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyGenderBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block and is reported below.
    int id;
    // If R.id.xg is found but R.id.Wy is not, id was last set to R.id.Wy, so the message carries
    // that resource's name; if R.id.xg is missing, R.id.Wy is never searched.
    missingId: {
      id = R.id.xg;
      TextView femaleText = ViewBindings.findChildViewById(rootView, id);
      if (femaleText == null) {
        break missingId;
      }

      id = R.id.Wy;
      TextView maleText = ViewBindings.findChildViewById(rootView, id);
      if (maleText == null) {
        break missingId;
      }

      return new DialogModifyGenderBinding((RelativeLayout) rootView, femaleText, maleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogModifyGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts to
    // RelativeLayout; parent only lends layout params unless attachToParent adds the root to it,
    // in which case it must be non-null.
    View root = inflater.inflate(R.layout.O1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
