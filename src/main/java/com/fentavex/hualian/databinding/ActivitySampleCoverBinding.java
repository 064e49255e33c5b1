/*
 * View binding for a layout with a RelativeLayout root, five buttons and a title text view.
 * inflate creates the tree, adds it to the parent only when attachToParent is true, and passes it
 * to bind. bind resolves the six children in a fixed order and fails on the first one missing.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

public final class ActivitySampleCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final TextView titleText;

  private ActivitySampleCoverBinding(@NonNull RelativeLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull Button fifthButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampleCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens in one place below; bind sees the
    // same root either way.
    View root = inflater.inflate(R.layout.activity_sample_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleCoverBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the first missing id is reported.
    int id;
    missingId: {
      // Each lookup overwrites id before testing the result, so the error path always reports the
      // view that was just searched: with U1 and Sa found but Ye absent, the exception names Ye.
      id = R.id.U1;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.Sa;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      // Lookups search only within rootView, so an id name that also appears in another layout
      // does not clash here.
      id = R.id.Ye;
      Button thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.Ze;
      Button fourthButton = rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.Qf;
      Button fifthButton = rootView.findViewById(id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.Si;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The unchecked cast means bind needs a RelativeLayout root, otherwise ClassCastException is
      // thrown.
      return new ActivitySampleCoverBinding((RelativeLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, fifthButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
