/*
 * Wraps one inflated room-type item layout: a tag view and a label text under a ConstraintLayout
 * root. `inflate` creates the tree and delegates to `bind`, which finds both children in a fixed
 * order and builds the binding from them. If a child is absent, the first one missing aborts
 * binding with a NullPointerException.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.widget.tagging.views.UnsetTagView;
import com.fentavex.hualian.R;

/**
 * 创建房间类型项视图绑定
 * 
 * ViewBinding 类，绑定创建房间类型项布局。
 * 
 * 【命名说明】
 * Type = 类型 | Item = 项
 */
public final class CreateRoomTypeItemBinding implements ViewBinding {
  
  /** 根视图 - ConstraintLayout */
  @NonNull
  public final ConstraintLayout rootView;
  
  /** 类型标签视图 (UnsetTagView) */
  @NonNull
  public final UnsetTagView tagView;
  
  /** 类型标签文本 (TextView) */
  @NonNull
  public final TextView labelText;

  /** 构造函数 */
  public CreateRoomTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnsetTagView tagView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.tagView = tagView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** 创建并绑定视图 */
  @NonNull
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** 创建并绑定视图（指定父容器） */
  @NonNull
  public static CreateRoomTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the call returns the item root itself. It is
    // added to `parent` afterwards when `attachToParent` is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.k1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** 绑定到已有视图 */
  @NonNull
  public static CreateRoomTypeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ID: Tr - 类型标签视图
      id = R.id.Tr;
      // `findChildViewById` is generic, so this assignment casts to UnsetTagView. A view with this
      // ID but another type throws ClassCastException instead of returning null.
      UnsetTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // ID: Tu - 类型标签文本
      id = R.id.Tu;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new CreateRoomTypeItemBinding((ConstraintLayout) rootView, tagView, labelText);
    }
    // `getResourceName` turns the numeric ID of the failed lookup into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
