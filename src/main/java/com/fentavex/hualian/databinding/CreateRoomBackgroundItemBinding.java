/*
 * Wraps one inflated background-item layout. `inflate` builds the view tree and hands it to
 * `bind`, which looks up the image and the overlay by ID and passes them with the root to the
 * constructor. Callers then reach both views through final fields instead of repeated lookups. If
 * either child is absent, binding stops with a NullPointerException naming that ID.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.hualian.R;

/**
 * 创建房间背景项视图绑定
 * 
 * ViewBinding 类，绑定创建房间背景项布局。
 * 
 * 【命名说明】
 * Background = 背景 | Item = 项
 */
public final class CreateRoomBackgroundItemBinding implements ViewBinding {
  
  /** 根视图 - ConstraintLayout */
  @NonNull
  public final ConstraintLayout rootView;
  
  /** 背景图片显示 (SimpleDraweeView) */
  @NonNull
  public final SimpleDraweeView backgroundImage;
  
  /** 背景图片之上的视图 */
  @NonNull
  public final View overlayView;

  /** 构造函数 */
  public CreateRoomBackgroundItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView backgroundImage, @NonNull View overlayView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** 创建并绑定视图 */
  @NonNull
  public static CreateRoomBackgroundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** 创建并绑定视图（指定父容器） */
  @NonNull
  public static CreateRoomBackgroundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params, while `false` makes it
    // return the layout's own root rather than the parent. The view is attached by hand only when
    // asked, and then `parent` must be non-null or `addView` throws.
    View root = inflater.inflate(R.layout.j1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** 绑定到已有视图 */
  @NonNull
  public static CreateRoomBackgroundItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with `id` still holding that lookup's ID.
    // The code after the block therefore reports the first missing view.
    missingId: {
      // ID: ma - 背景图片显示
      id = R.id.ma;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // ID: ky - 背景图片之上的视图
      id = R.id.ky;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CreateRoomBackgroundItemBinding((ConstraintLayout) rootView, backgroundImage, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
