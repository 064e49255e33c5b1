/*
 * Wraps an inflated E5 layout, whose root is a ConstraintLayout, in typed references to a plain
 * View, a PagerSlidingTabStrip and a ViewPager. Both inflate overloads end in bind. bind looks up
 * Bg, Cg and Ny in that order, and throws naming the first one not found. The root is cast to
 * ConstraintLayout only once all three are present.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fentavex.hualian.R;
import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip;

public final class RoomManageViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under Bg satisfies the lookup.
   */
  @NonNull
  public final View rootDivider;

  @NonNull
  public final PagerSlidingTabStrip managePageTab;

  @NonNull
  public final ViewPager managePageViewpager;

  /**
   * Assigns the views unchecked; bind is what ensures they are non-null.
   */
  public RoomManageViewBinding(@NonNull ConstraintLayout rootView, @NonNull View rootDivider,
      @NonNull PagerSlidingTabStrip managePageTab, @NonNull ViewPager managePageViewpager) {
    this.rootView = rootView;
    this.rootDivider = rootDivider;
    this.managePageTab = managePageTab;
    this.managePageViewpager = managePageViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomManageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomManageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params; attaching is done
    // below.
    View root = inflater.inflate(R.layout.E5, parent, false);
    // parent must be non-null if this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomManageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the error path report the exact missing view.
      id = R.id.Bg;
      View rootDivider = ViewBindings.findChildViewById(rootView, id);
      if (rootDivider == null) {
        break missingId;
      }

      id = R.id.Cg;
      PagerSlidingTabStrip managePageTab = ViewBindings.findChildViewById(rootView, id);
      if (managePageTab == null) {
        break missingId;
      }

      id = R.id.Ny;
      ViewPager managePageViewpager = ViewBindings.findChildViewById(rootView, id);
      if (managePageViewpager == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type would
      // raise ClassCastException.
      return new RoomManageViewBinding((ConstraintLayout) rootView, rootDivider, managePageTab,
          managePageViewpager);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
