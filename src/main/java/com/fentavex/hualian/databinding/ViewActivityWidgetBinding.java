/*
 * Binds a widget layout whose FrameLayout root holds a single auto-scrolling pager, and exposes
 * both as fields. inflate creates the layout and passes it to bind. bind finds the pager by ID and
 * throws, naming that ID, when it is absent.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fentavex.hualian.R;

public final class ViewActivityWidgetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AutoScrollViewPager pager;

  public ViewActivityWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull AutoScrollViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the inflated view itself; adding it by hand afterwards
    // keeps the binding rooted there and not at parent.
    View root = inflater.inflate(R.layout.E6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityWidgetBinding bind(@NonNull View rootView) {
    int id;
    // A break here means the pager lookup returned null; control then reaches the exception with
    // id still set to the pager's ID.
    missingId: {
      id = R.id.Hy;
      AutoScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ViewActivityWidgetBinding((FrameLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
