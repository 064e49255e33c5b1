package com.fentavex.biz.baseui.views;

/**
 * Lets a view accept a listener for visibility changes.
 */
public interface IVisibleView {

    /**
     * 显示监听接口
     */
    void setVisibleListener(ViewVisibleListener listener);
}
