/*
 * Binds the create-room verification tip dialog: a title, a confirm button and a tip text under a
 * ConstraintLayout root. `inflate` makes the view tree and `bind` resolves the three children in
 * that order, then passes them positionally to the constructor. Any absent child stops binding
 * with a NullPointerException naming the first missing ID.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.hualian.R;

/**
 * 创建房间验证提示弹窗视图绑定
 * 
 * ViewBinding 类，绑定创建房间验证提示弹窗布局。
 * 
 * 【命名说明】
 * VerifyTip = 验证提示
 */
public final class DialogCreateRoomVerifyTipBinding implements ViewBinding {
  
  /** 根视图 - ConstraintLayout */
  @NonNull
  public final ConstraintLayout rootView;
  
  /** 标题文本 */
  @NonNull
  public final TextView titleText;
  
  /** 确认按钮 */
  @NonNull
  public final Button confirmButton;
  
  /** 提示内容文本 (TextView) */
  @NonNull
  public final TextView tipText;

  /** 构造函数 */
  public DialogCreateRoomVerifyTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull Button confirmButton, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** 创建并绑定视图 */
  @NonNull
  public static DialogCreateRoomVerifyTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** 创建并绑定视图（指定父容器） */
  @NonNull
  public static DialogCreateRoomVerifyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and returns the dialog root, not the
    // parent. Attaching happens separately, and only when `attachToParent` is true.
    View root = inflater.inflate(R.layout.H1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** 绑定到已有视图 */
  @NonNull
  public static DialogCreateRoomVerifyTipBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null jumps past the block with `id` set to its own ID. For
    // example, if the button is missing, the title lookup succeeds, `id` becomes R.id.m3, and the
    // tip lookup never runs.
    missingId: {
      // ID: b3 - 标题文本
      id = R.id.b3;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // ID: m3 - 确认按钮
      id = R.id.m3;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // ID: au - 提示内容文本
      id = R.id.au;
      // R.id.au is also looked up by the planet-guide binding, but the search stays under this
      // `rootView`, so the shared ID does not clash.
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The two TextViews sit next to each other in the argument list, and swapping them would
      // still compile. A non-ConstraintLayout root fails at the cast.
      return new DialogCreateRoomVerifyTipBinding((ConstraintLayout) rootView, titleText, confirmButton, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
