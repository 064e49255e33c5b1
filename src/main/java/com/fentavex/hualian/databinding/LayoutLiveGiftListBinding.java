/*
 * Binds a gift list layout whose FrameLayout root holds a LinearLayout and a ViewPager, and
 * exposes both as final fields. inflate builds the hierarchy and calls bind, which resolves the
 * two ids in order and constructs the binding only if both are present.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentavex.hualian.R;

/**
 * Binds R.layout.layout_live_gift_list: a FrameLayout root with a LinearLayout and a ViewPager.
 */
public final class LayoutLiveGiftListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private LayoutLiveGiftListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveGiftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveGiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params without attaching. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_live_gift_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveGiftListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is named in the exception.
    int id;
    // The labeled block is exited either by the return at its end or by a break that carries the
    // failing id to the throw below.
    missingId: {
      id = R.id.ua;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.Em;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-FrameLayout root fails with
      // ClassCastException rather than the missing-view message.
      return new LayoutLiveGiftListBinding((FrameLayout) rootView, linearLayout, viewPager);
    }
    // If R.id.ua is found but R.id.Em is not, id holds R.id.Em, and its resource name goes into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
