/*
 * Binds a screen layout whose ConstraintLayout root contains a SmartRefreshLayout, an inner
 * ConstraintLayout and a RecyclerView. inflate builds the tree and gives its root to bind. bind
 * finds the three views by id in that order and returns a binding only when all three exist.
 * Otherwise it throws a NullPointerException carrying the name of the first missing id.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentDynamicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout dynamicRefreshlayout;

  /**
   * flRootView is a child found by id, not the root; rootView and flRootView are separate objects
   * despite sharing a type.
   */
  @NonNull
  public final ConstraintLayout flRootView;

  @NonNull
  public final RecyclerView rmvDynamic;

  public FragmentDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout dynamicRefreshlayout, @NonNull ConstraintLayout flRootView,
      @NonNull RecyclerView rmvDynamic) {
    this.rootView = rootView;
    this.dynamicRefreshlayout = dynamicRefreshlayout;
    this.flRootView = flRootView;
    this.rmvDynamic = rmvDynamic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false this layout's root is returned rather than parent; attaching is done
    // by hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.A2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.m6;
      // The refresh layout is looked up first, so it is the one reported when it and later views
      // are all missing.
      SmartRefreshLayout dynamicRefreshlayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicRefreshlayout == null) {
        break missingId;
      }

      id = R.id.n6;
      ConstraintLayout flRootView = ViewBindings.findChildViewById(rootView, id);
      if (flRootView == null) {
        break missingId;
      }

      id = R.id.oo;
      RecyclerView rmvDynamic = ViewBindings.findChildViewById(rootView, id);
      if (rmvDynamic == null) {
        break missingId;
      }

      // Arguments follow the constructor order: the root, the refresh layout, the inner layout,
      // then the list.
      return new FragmentDynamicBinding((ConstraintLayout) rootView, dynamicRefreshlayout,
          flRootView, rmvDynamic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
