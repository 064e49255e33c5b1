/*
 * Wraps an inflated D5 layout, whose root is a SmartRefreshLayout, in typed references to a
 * ConstraintLayout, a RecyclerView and two TextViews. Both inflate overloads end in bind. bind
 * looks up yg first, casts the root next, then looks up go, ut and wt. The first missing ID ends
 * the search and is named in the thrown exception.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class RoomManageManagementBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout rootContent;

  /**
   * Set by bind from the cast root, so this and rootView are the same SmartRefreshLayout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView titleToastView;

  /**
   * Argument order differs from the other refresh-list bindings: rootContent comes before
   * refreshLayout. Nothing is null-checked here.
   */
  public RoomManageManagementBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout rootContent, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView,
      @NonNull TextView titleToastView) {
    this.rootView = rootView;
    this.rootContent = rootContent;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.titleToastView = titleToastView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomManageManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomManageManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params because attachToRoot is false; addView below attaches
    // on request.
    View root = inflater.inflate(R.layout.D5, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomManageManagementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // yg is looked up before the root is cast. If yg is missing, the missing-view error is
      // raised even when the root has the wrong type.
      id = R.id.yg;
      ConstraintLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      // Reached only when yg was found; throws ClassCastException if the root is not a
      // SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.go;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ut;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wt;
      TextView titleToastView = ViewBindings.findChildViewById(rootView, id);
      if (titleToastView == null) {
        break missingId;
      }

      // The root fills both rootView and refreshLayout.
      return new RoomManageManagementBinding((SmartRefreshLayout) rootView, rootContent,
          refreshLayout, recyclerView, titleView, titleToastView);
    }
    // id still holds the failing lookup's ID, which is resolved to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
