/*
 * Binds the account-safety screen layout to typed fields. inflate builds the view tree, bind finds
 * four required children by id, and the constructor stores them with the root so callers reach
 * them through the public final fields and getRoot. bind fails at once with a NullPointerException
 * naming the first missing id, so a layout edit that drops one of these ids breaks at bind time.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * 账号安全页面视图绑定类
 * 对应布局文件：R.layout.C
 */
public final class ActivityAccountSafeBinding implements ViewBinding {
  /** 根布局 */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  /** 内容布局 */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** 顶部导航栏 */
  @NonNull
  public final TopBarView topBar;

  @NonNull
  public final TextView textView;

  public ActivityAccountSafeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView imageView, @NonNull ConstraintLayout contentLayout,
      @NonNull TopBarView topBar, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.topBar = topBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while still
    // returning the inflated root rather than the parent. When attachToParent is true, parent must
    // be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.C, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the first view
      // that was not found.
      id = R.id.W9;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.td;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Zs;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.qt;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so binding a tree with a different root type throws
      // ClassCastException.
      return new ActivityAccountSafeBinding((ConstraintLayout) rootView, imageView, contentLayout,
          topBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
