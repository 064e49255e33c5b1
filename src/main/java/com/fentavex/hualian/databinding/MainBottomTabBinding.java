/*
 * Binds the tab bar tree inflated from R.layout.J3: a ConstraintLayout root holding two icons, a
 * tab container and four MainTabItemView tabs. inflate creates the tree and hands it to bind, and
 * bind can also wrap a tree inflated by other code. Every child is looked up once in bind and kept
 * in a final field, so later code reads the tabs directly instead of searching the tree again. A
 * missing child stops binding with a NullPointerException that names it.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;
import com.pelvevio.main.MainTabItemView;

public final class MainBottomTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ConstraintLayout tabContainer;

  /**
   * tabItem1 to tabItem4 hold the views found under R.id.Ir, Jr, Kr and Lr, in that order, as
   * assigned in bind.
   */
  @NonNull
  public final MainTabItemView tabItem1;

  @NonNull
  public final MainTabItemView tabItem2;

  @NonNull
  public final MainTabItemView tabItem3;

  @NonNull
  public final MainTabItemView tabItem4;

  public MainBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull ConstraintLayout tabContainer,
      @NonNull MainTabItemView tabItem1, @NonNull MainTabItemView tabItem2,
      @NonNull MainTabItemView tabItem3, @NonNull MainTabItemView tabItem4) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.tabContainer = tabContainer;
    this.tabItem1 = tabItem1;
    this.tabItem2 = tabItem2;
    this.tabItem3 = tabItem3;
    this.tabItem4 = tabItem4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off keeps root as the inflated layout itself; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.J3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomTabBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one fails with its resource name.
    int id;
    // Breaking out of this block skips the return, so control reaches the failure path only with
    // id set to the first child that was not found.
    missingId: {
      id = R.id.Tc;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.Uc;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.wg;
      // findChildViewById searches beneath the root, so the tab views need not be direct children
      // of it.
      ConstraintLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.Ir;
      MainTabItemView tabItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tabItem1 == null) {
        break missingId;
      }

      id = R.id.Jr;
      MainTabItemView tabItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tabItem2 == null) {
        break missingId;
      }

      id = R.id.Kr;
      MainTabItemView tabItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tabItem3 == null) {
        break missingId;
      }

      id = R.id.Lr;
      MainTabItemView tabItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tabItem4 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new MainBottomTabBinding((ConstraintLayout) rootView, iconLeft, iconRight,
          tabContainer, tabItem1, tabItem2, tabItem3, tabItem4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name from getResourceName, which tells which of the seven
    // lookups failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
