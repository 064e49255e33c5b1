/*
 * Binds the create-room screen layout to typed fields. inflate parses the layout and hands the
 * root to bind. bind looks up 22 required children in a fixed order, and the constructor stores
 * them with the root. Callers reach the views through the public final fields and getRoot. A
 * missing id stops binding at the first gap and throws a NullPointerException that carries that
 * view's resource name. The views found earlier are discarded, and no partial binding is returned.
 */
package com.fentavex.hualian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.baseui.widget.RecyclerViewShowAll;
import com.fentavex.hualian.R;

/**
 * 创建房间 Activity 布局视图绑定类
 * 布局文件：com.fentavex.hualian.R.layout.D
 */
public final class ActivityCreateRoomBinding implements ViewBinding {
  /**
   * Root of the inflated tree, and also the object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /** 页面标题文本视图 */
  @NonNull
  public final TextView titleText;

  /** 房间名称输入框 */
  @NonNull
  public final EditText nameEdit;

  /** 房间描述输入框 */
  @NonNull
  public final EditText descriptionEdit;

  /**
   * Required child looked up with R.id.Ca in bind.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * Required child looked up with R.id.uc in bind.
   */
  @NonNull
  public final ImageView secondImage;

  /** 房间封面图片视图 */
  @NonNull
  public final SimpleDraweeView coverImage;

  /** 内容区域约束布局 */
  @NonNull
  public final ConstraintLayout contentLayout;

  /** 列表项目布局容器 */
  @NonNull
  public final RelativeLayout listLayout;

  /** 房间列表视图 */
  @NonNull
  public final RecyclerView recyclerView;

  /** 完整房间列表视图 */
  @NonNull
  public final RecyclerViewShowAll fullRecyclerView;

  /** 顶部导航栏 */
  @NonNull
  public final TopBarView topBar;

  /** 房间类型标签 */
  @NonNull
  public final TextView labelRoomType;

  /** 房间名称标签 */
  @NonNull
  public final TextView labelRoomName;

  /** 最大成员数标签 */
  @NonNull
  public final TextView labelMaxMembers;

  /** 房间话题标签 */
  @NonNull
  public final TextView labelTopic;

  /** 房间公告标签 */
  @NonNull
  public final TextView labelNotice;

  /** 房间标签设置 */
  @NonNull
  public final TextView labelTag;

  /** 房间分类选择 */
  @NonNull
  public final TextView labelCategory;

  /** 房间语言设置 */
  @NonNull
  public final TextView labelLanguage;

  /** 房间地区选择 */
  @NonNull
  public final TextView labelRegion;

  /** 提交按钮 */
  @NonNull
  public final TextView labelSubmit;

  /** 分割线 */
  @NonNull
  public final View divider;

  /**
   * 构造函数，初始化所有视图引用
   */
  public ActivityCreateRoomBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView titleText, @NonNull EditText nameEdit, @NonNull EditText descriptionEdit,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull SimpleDraweeView coverImage, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout listLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerViewShowAll fullRecyclerView, @NonNull TopBarView topBar,
      @NonNull TextView labelRoomType, @NonNull TextView labelRoomName,
      @NonNull TextView labelMaxMembers, @NonNull TextView labelTopic,
      @NonNull TextView labelNotice, @NonNull TextView labelTag, @NonNull TextView labelCategory,
      @NonNull TextView labelLanguage, @NonNull TextView labelRegion,
      @NonNull TextView labelSubmit, @NonNull View divider) {
    // Only stores references. The @NonNull annotations are not checked at run time, so any
    // non-null guarantee comes from bind, which rejects missing views before calling this.
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.nameEdit = nameEdit;
    this.descriptionEdit = descriptionEdit;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.fullRecyclerView = fullRecyclerView;
    this.topBar = topBar;
    this.labelRoomType = labelRoomType;
    this.labelRoomName = labelRoomName;
    this.labelMaxMembers = labelMaxMembers;
    this.labelTopic = labelTopic;
    this.labelNotice = labelNotice;
    this.labelTag = labelTag;
    this.labelCategory = labelCategory;
    this.labelLanguage = labelLanguage;
    this.labelRegion = labelRegion;
    this.labelSubmit = labelSubmit;
    this.divider = divider;
  }

  /**
   * 获取根布局视图
   * @return 根布局的 ConstraintLayout 视图
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root passed to the constructor, so a caller can attach or show it directly.
    return rootLayout;
  }

  /**
   * 通过 LayoutInflater 填充布局并创建绑定对象
   * @param inflater LayoutInflater 用于解析 XML 布局文件
   * @return ActivityCreateRoomBinding 实例
   */
  @NonNull
  public static ActivityCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root therefore gets no layout params from a container until
    // it is added to one.
    return inflate(inflater, null, false);
  }

  /**
   * 通过 LayoutInflater 填充布局并创建绑定对象
   * @param inflater LayoutInflater 用于解析 XML 布局文件
   * @param parent 父视图容器，可以为 null
   * @param attachToParent 是否将填充的视图附加到父视图容器
   * @return ActivityCreateRoomBinding 实例
   */
  @NonNull
  public static ActivityCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that inflate returns the layout's own root. Asking the
    // inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.D, parent, false);
    if (attachToParent) {
      // attachToParent must only be true when parent is non-null, since addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 将已存在的视图树绑定到布局类
   * @param rootView 要绑定的视图树的根视图
   * @return ActivityCreateRoomBinding 实例
   * @throws NullPointerException 如果找不到必需的视图
   */
  @NonNull
  public static ActivityCreateRoomBinding bind(@NonNull View rootView) {
    // id is shared by all lookups and records the last id tried. The code after the labeled block
    // depends on this to report which view was missing.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. For example, if the layout
      // lacks R.id.wc, the titleText through secondImage lookups succeed, the coverImage lookup
      // breaks out with id equal to R.id.wc, and none of the later ids are checked.
      id = R.id.M2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.O6;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.P6;
      EditText descriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEdit == null) {
        break missingId;
      }

      id = R.id.Ca;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.uc;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.wc;
      // findChildViewById is generic and casts to the declared type at assignment. A view with
      // this id that is not a SimpleDraweeView therefore throws ClassCastException here, not
      // NullPointerException.
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.Dn;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Wn;
      RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.Bo;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Co;
      // The declared type is the custom RecyclerViewShowAll, so the layout must use that class for
      // this id. A plain RecyclerView would fail the cast.
      RecyclerViewShowAll fullRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fullRecyclerView == null) {
        break missingId;
      }

      // R.id.Zs is also the top bar id in the other screen bindings. Here it must still resolve to
      // a TopBarView inside this layout.
      id = R.id.Zs;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.nv;
      TextView labelRoomType = ViewBindings.findChildViewById(rootView, id);
      if (labelRoomType == null) {
        break missingId;
      }

      id = R.id.ov;
      TextView labelRoomName = ViewBindings.findChildViewById(rootView, id);
      if (labelRoomName == null) {
        break missingId;
      }

      id = R.id.nw;
      TextView labelMaxMembers = ViewBindings.findChildViewById(rootView, id);
      if (labelMaxMembers == null) {
        break missingId;
      }

      id = R.id.qw;
      TextView labelTopic = ViewBindings.findChildViewById(rootView, id);
      if (labelTopic == null) {
        break missingId;
      }

      id = R.id.sw;
      TextView labelNotice = ViewBindings.findChildViewById(rootView, id);
      if (labelNotice == null) {
        break missingId;
      }

      id = R.id.tw;
      TextView labelTag = ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.vw;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.zw;
      TextView labelLanguage = ViewBindings.findChildViewById(rootView, id);
      if (labelLanguage == null) {
        break missingId;
      }

      id = R.id.Aw;
      TextView labelRegion = ViewBindings.findChildViewById(rootView, id);
      if (labelRegion == null) {
        break missingId;
      }

      id = R.id.Bw;
      TextView labelSubmit = ViewBindings.findChildViewById(rootView, id);
      if (labelSubmit == null) {
        break missingId;
      }

      // The declared type is plain View, so any view class with this id satisfies the lookup.
      id = R.id.jy;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. Any other root type throws ClassCastException at this
      // cast, even though all 22 children were found.
      return new ActivityCreateRoomBinding((ConstraintLayout) rootView, titleText, nameEdit,
          descriptionEdit, firstImage, secondImage, coverImage, contentLayout, listLayout,
          recyclerView, fullRecyclerView, topBar, labelRoomType, labelRoomName, labelMaxMembers,
          labelTopic, labelNotice, labelTag, labelCategory, labelLanguage, labelRegion,
          labelSubmit, divider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form so the message names the missing view. An id unknown to the
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
