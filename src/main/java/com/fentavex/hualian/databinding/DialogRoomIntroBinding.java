/*
 * Binds layout R.layout.c2, a ConstraintLayout holding a content area, two text views and a mask
 * view, to final fields. Both inflate overloads end in bind, which looks up the four children in
 * field order and stops at the first one that is missing. The mask view is found by R.id.Vx, the
 * same id the other dialog bindings in this package use for theirs.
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

import com.fentavex.hualian.R;

public final class DialogRoomIntroBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView introText;

  @NonNull
  public final View maskView;

  /**
   * Takes the root plus its four children exactly as bind found them. Calling it directly skips
   * the presence checks that bind performs.
   */
  public DialogRoomIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView introText, @NonNull View maskView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.introText = introText;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomIntroBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the block reports the first
    // missing view even when several are absent.
    int id;
    missingId: {
      id = R.id.En;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Zu;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.av;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.Vx;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root itself is not looked up; it is cast
      // from the argument.
      return new DialogRoomIntroBinding((ConstraintLayout) rootView, contentLayout, titleText,
          introText, maskView);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogRoomIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here, as the one-argument overload passes. In that case the root gets
    // no layout params from a parent.
    View root = inflater.inflate(R.layout.c2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
