/*
 * Binds the single GradualRecycleView that R.layout.Y2 adds directly into a caller-supplied
 * parent. The binding's root is that parent itself rather than a view created by the layout, so
 * inflate has no detached form and requires a parent.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.gradual.GradualRecycleView;
import com.fentavex.hualian.R;

import java.util.Objects;

public final class GradualLayoutBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final GradualRecycleView recycleView;

  public GradualLayoutBinding(@NonNull View root, @NonNull GradualRecycleView recycleView) {
    this.root = root;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static GradualLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" because the layout's views are added into parent and
    // parent then serves as the binding root.
    Objects.requireNonNull(parent, "parent");
    // The return value is not used. Because the two-argument form attaches when parent is
    // non-null, the views are already inside parent, which is what gets bound next.
    inflater.inflate(R.layout.Y2, parent);
    return bind(parent);
  }

  @NonNull
  public static GradualLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.I8;
      GradualRecycleView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // rootView is stored unchanged as root, so when called from inflate the binding's root is
      // the caller's parent.
      return new GradualLayoutBinding(rootView, recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
