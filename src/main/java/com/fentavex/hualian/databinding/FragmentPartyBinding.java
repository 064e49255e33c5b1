/*
 * Wraps a fragment layout whose only required child is a Button, keeping it and the LinearLayout
 * root as final fields. inflate builds the views and forwards to bind, which performs a single id
 * lookup.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentavex.hualian.R;

/**
 * Binds R.layout.fragment_party: a LinearLayout root with one required Button.
 */
public final class FragmentPartyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Private, so a binding always holds a button that bind found.
   */
  private FragmentPartyBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent before bind runs, so a missing id throws only after the view is
    // already attached.
    View root = inflater.inflate(R.layout.fragment_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    // With only one lookup the block has a single exit: a null button skips the constructor and
    // reaches the throw.
    missingId: {
      id = R.id.Si;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      return new FragmentPartyBinding((LinearLayout) rootView, button);
    }
    // The exception names the button's id resource, so a layout lacking it is identified from the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
