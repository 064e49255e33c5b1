/*
 * Binds the identity-verification screen layout, whose root is a RelativeLayout, to typed fields.
 * inflate creates the tree and hands it to bind. bind locates the two input fields, a text view
 * and the top bar by id, then builds the binding. A missing child aborts binding with a
 * NullPointerException naming the first id that was not found, so callers never see a partly
 * filled binding.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.hualian.R;

/**
 * 身份认证 Activity 布局视图绑定类
 * 布局文件：com.fentavex.hualian.R.layout.K
 */
public final class ActivityIdentifyBinding implements ViewBinding {
  /**
   * Root of this layout, stored from the rootView cast in bind and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /** 真实姓名输入框 */
  @NonNull
  public final EditText nameEdit;

  /** 身份证号输入框 */
  @NonNull
  public final EditText idNumberEdit;

  /**
   * Required child found with R.id.Fj.
   */
  @NonNull
  public final TextView textView;

  /** 顶部导航栏 */
  @NonNull
  public final TopBarView topBar;

  /**
   * 构造函数，初始化所有视图引用
   */
  public ActivityIdentifyBinding(@NonNull RelativeLayout rootLayout, @NonNull EditText nameEdit,
      @NonNull EditText idNumberEdit, @NonNull TextView textView, @NonNull TopBarView topBar) {
    // Plain assignment with no checks. bind is the step that ensures each argument was actually
    // found.
    this.rootLayout = rootLayout;
    this.nameEdit = nameEdit;
    this.idNumberEdit = idNumberEdit;
    this.textView = textView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is RelativeLayout rather than View, so callers can use layout-specific
    // methods without casting.
    return rootLayout;
  }

  /**
   * 通过 LayoutInflater 填充布局并创建绑定对象
   * @param inflater LayoutInflater 用于解析 XML 布局文件
   * @return ActivityIdentifyBinding 实例
   */
  @NonNull
  public static ActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * 通过 LayoutInflater 填充布局并创建绑定对象
   * @param inflater LayoutInflater 用于解析 XML 布局文件
   * @param parent 父视图容器，可以为 null
   * @param attachToParent 是否将填充的视图附加到父视图容器
   * @return ActivityIdentifyBinding 实例
   */
  @NonNull
  public static ActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the return value, while a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.K, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 将已存在的视图树绑定到布局类
   * @param rootView 要绑定的视图树的根视图
   * @return ActivityIdentifyBinding 实例
   * @throws NullPointerException 如果找不到必需的视图
   */
  @NonNull
  public static ActivityIdentifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the constructor order. If R.id.qi is absent, the name field is found, id is
      // left as R.id.qi, and the Fj and Zs lookups are skipped.
      id = R.id.C9;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.qi;
      EditText idNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (idNumberEdit == null) {
        break missingId;
      }

      id = R.id.Fj;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.Zs;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. Another root type throws ClassCastException here after
      // all children were found.
      return new ActivityIdentifyBinding((RelativeLayout) rootView, nameEdit, idNumberEdit,
          textView, topBar);
    }
    // Only reached by a break. The resource name of the last id tried becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
