/*
 * Binds the dynamic-feed screen layout to typed fields. inflate builds the tree and passes its
 * root to bind. bind finds five required children by id, and the constructor keeps them with the
 * root for access through the public fields and getRoot. The first missing child stops binding
 * with a NullPointerException that names its id.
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

import com.fentavex.hualian.R;

/**
 * 动态页面视图绑定类
 * 对应布局文件：R.layout.F
 */
public final class ActivityDynamicBinding implements ViewBinding {
  /** 根布局 */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Required child found with R.id.F4.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Required child found with R.id.ic.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * Required child found with R.id.Zc.
   */
  @NonNull
  public final ImageView secondImage;

  /** 顶部工具栏布局容器 */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Required child found with R.id.Xw.
   */
  @NonNull
  public final TextView textView;

  public ActivityDynamicBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ConstraintLayout footerLayout,
      @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.footerLayout = footerLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params. The attach happens separately, so this
    // method returns the layout root.
    View root = inflater.inflate(R.layout.F, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true reaches this call, so callers must pass a
      // parent whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id pointing at the view that was not
      // found.
      id = R.id.F4;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.Zc;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // R.id.Zs is the top bar id in the other bindings. In this layout it must be a
      // ConstraintLayout, or the generic lookup's cast throws ClassCastException.
      id = R.id.Zs;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.Xw;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityDynamicBinding((ConstraintLayout) rootView, headerLayout, firstImage,
          secondImage, footerLayout, textView);
    }
    // Turns the numeric id into its resource name for the exception message. The views found
    // earlier are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
