/*
 * Builds a login form by inflating a layout into this RelativeLayout and keeping its account and
 * password fields, login and register buttons and two icons in public fields for callers to wire
 * up. Both constructors run initView once, so every field is assigned by the time construction
 * returns.
 */
package com.fentavex.biz.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavex.biz.user.R;

/**
 * 登录界面视图
 * 包含所有登录相关的UI组件和控件绑定
 */
public class BizUserLoginView extends RelativeLayout {
    // ==================== UI组件 ====================

    /** 账号输入框 */
    public EditText accountEdit;

    /** 密码输入框 */
    public EditText passwordEdit;

    /** 登录按钮 */
    public Button loginButton;

    /** 注册按钮 */
    public Button registerButton;

    /** 清除账号图标 */
    public ImageView clearAccountIcon;

    /** 密码显示/隐藏切换 */
    public ImageView passwordToggleIcon;

    // ==================== 构造函数 ====================

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public BizUserLoginView(Context context) {
        super(context);
        // initView is final, so a subclass cannot replace the method this constructor calls before
        // the subclass's own fields are initialized.
        initView(context);
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attrs   属性集
     */
    public BizUserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     * 加载布局并绑定所有UI组件
     * 
     * @param context 上下文
     */
    public final void initView(Context context) {
        // 加载布局
        inflate(context, R.layout.biz_user_login_view, this);

        // 绑定所有UI组件
        accountEdit = findViewById(R.id.c5);
        // findViewById returns null when the layout lacks an id, so a missing view leaves its
        // field null here rather than failing.
        passwordEdit = findViewById(R.id.P8);
        loginButton = findViewById(R.id.J8);
        registerButton = findViewById(R.id.d5);

        clearAccountIcon = findViewById(R.id.T7);

        passwordToggleIcon = findViewById(R.id.ab);

    }
}
