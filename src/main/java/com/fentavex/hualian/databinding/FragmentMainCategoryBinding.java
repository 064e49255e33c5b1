/*
 * Holds typed references to the views of R.layout.C2 so fragment code can reach them without
 * searching the tree again. Both inflate methods build the tree and hand it to bind, and callers
 * with an existing tree call bind directly. bind casts the root to ConstraintLayout, then looks up
 * the tab strip and the view pager in that order, stopping at the first id it cannot find. The
 * root appears twice, as root and container, because both fields receive the same cast rootView.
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

import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip;
import com.fentavex.hualian.R;

public final class FragmentMainCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Same object as root, not a child view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final ViewPager viewPager;

  public FragmentMainCategoryBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull PagerSlidingTabStrip tabStrip,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.container = container;
    this.tabStrip = tabStrip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent stays false lets the inflater build layout params from
    // parent without adding the view, and addView then attaches it only when asked. A caller
    // passing true must also pass a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.C2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block through break skips the return and reaches the throw. At that point id
    // still holds the failed lookup: if Uj resolves but My does not, the message names R.id.My.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.Uj;
      PagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.My;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMainCategoryBinding((ConstraintLayout) rootView, container, tabStrip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
