/*
 * Binds the views of R.layout.H2, whose root must be a SmartRefreshLayout. bind looks up the
 * container and the RecyclerView by id, then casts the root and stores it in both root and
 * refreshLayout. inflate reaches the same path after creating the tree. A missing id stops the
 * lookups and throws with that id's resource name.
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

public final class FragmentMainSubTabBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout root;

  /**
   * A child found at J7, not the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as root; bind assigns the single cast rootView to both.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentMainSubTabBinding(@NonNull SmartRefreshLayout root,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.root = root;
    this.container = container;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainSubTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSubTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params because attachment is off here. addView then
    // attaches on request and requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.H2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainSubTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break exits with id still holding the failed lookup. If J7 resolves but Fo does not, the
    // message names R.id.Fo.
    missingId: {
      id = R.id.J7;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.Fo;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes after both lookups. A root missing J7 or Fo is reported as a missing view
      // before any type check. A root of the wrong type that has both ids fails here with
      // ClassCastException.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new FragmentMainSubTabBinding((SmartRefreshLayout) rootView, container, recyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
