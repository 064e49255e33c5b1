/*
 * Gives fragment code typed references to the views of R.layout.E2. inflate creates the tree and
 * delegates to bind. bind casts the root to ConstraintLayout first, then looks up the tab strip,
 * content layout, bottom bar, marquee text and view pager in that order, throwing at the first
 * absent id. The root and container fields hold the same root object.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fentavex.biz.baseui.views.MarqueeTextView;
import com.fentavex.biz.baseui.widget.tabstrip.CustomPagerSlidingTabStrip;
import com.fentavex.hualian.R;

public final class FragmentMainMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CustomPagerSlidingTabStrip tabStrip;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Assigns without validation; only bind guarantees the arguments come from a matching layout and
   * are non-null.
   */
  public FragmentMainMessageBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull CustomPagerSlidingTabStrip tabStrip,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout bottomBar,
      @NonNull MarqueeTextView marqueeText, @NonNull ViewPager viewPager) {
    this.root = root;
    this.container = container;
    this.tabStrip = tabStrip;
    this.contentLayout = contentLayout;
    this.bottomBar = bottomBar;
    this.marqueeText = marqueeText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachment off lets the inflater build layout params from parent without
    // adding the view. addView then attaches it only when attachToParent is true, and a null
    // parent at that point throws.
    View root = inflater.inflate(R.layout.E2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails here with
      // ClassCastException rather than producing a missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.Vj;
      CustomPagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.dn;
      // This is a child found by id, distinct from container, which is the root itself.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.en;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.mw;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      id = R.id.Oy;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached once all five ids resolve. If, say, en were absent, id would be left at R.id.en
      // and the throw below would name it, with mw and Oy never searched.
      return new FragmentMainMessageBinding((ConstraintLayout) rootView, container, tabStrip,
          contentLayout, bottomBar, marqueeText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
