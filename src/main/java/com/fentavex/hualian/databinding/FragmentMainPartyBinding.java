/*
 * Wraps the views of R.layout.G2 in final fields for direct access. inflate builds the tree and
 * passes it to bind. bind searches in order for a Barrier, three ImageViews, a tab strip and a
 * ViewPager, and throws naming the first id it cannot find. The root view is cast to
 * ConstraintLayout for both root and container. Because that cast sits between the tab strip and
 * pager lookups, a root of the wrong type is rejected only after the first five lookups pass.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fentavex.biz.baseui.widget.tabstrip.CustomPagerSlidingTabStrip;
import com.fentavex.hualian.R;

public final class FragmentMainPartyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final CustomPagerSlidingTabStrip tabStrip;

  /**
   * The root view itself, even though it is declared among the child views. bind assigns it from
   * the same cast as root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Performs plain assignment with no checks, so a direct caller must pass the same root for root
   * and container to match what bind produces.
   */
  public FragmentMainPartyBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull ImageView imageThird, @NonNull CustomPagerSlidingTabStrip tabStrip,
      @NonNull ConstraintLayout container, @NonNull ViewPager viewPager) {
    this.root = root;
    this.barrier = barrier;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.tabStrip = tabStrip;
    this.container = container;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachment off still gives the root layout params from parent. The
    // separate addView attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.G2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainPartyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still naming it. For example, if X1, Ia and
    // ic resolve but Ac does not, the message names R.id.Ac, and Tj and Ly are never searched.
    missingId: {
      id = R.id.X1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.Ia;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.Ac;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = R.id.Tj;
      CustomPagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      // The cast sits mid-sequence. If Tj is missing, the method throws the missing-view error
      // without ever checking the root's type. If all earlier lookups pass and the root is not a
      // ConstraintLayout, ClassCastException is thrown here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.Ly;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after the pager lookup succeeds. rootView is cast once more for root, so root
      // and container refer to the same view.
      return new FragmentMainPartyBinding((ConstraintLayout) rootView, barrier, imageFirst,
          imageSecond, imageThird, tabStrip, container, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
