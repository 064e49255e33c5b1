package com.pelvevio.keyboard.view;

/**
 * 回退键监听OnBackPressedListener
 *
 */
public interface OnBackPressedListener {
    /**
     * 点击了返回键
     * @return 返回true拦截键盘处理
     */
    boolean onBackPressed();

    /**
     * 输入框为空的时候，点击了删除键
     * @return 返回true拦截键盘处理
     */
    boolean onDeleteWhenEmpty();
}
