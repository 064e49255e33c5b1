/*
 * Describes one keyboard module: its portrait and landscape height data, two views to adjust, its
 * layout position, height, weight, enabled flag and id. Each setter returns this, so a bean can be
 * built in one chained expression. Position, height and moduleId start at -1, weight at 100 and
 * enabled at false until set.
 */
package com.pelvevio.keyboard;

import android.view.View;

public class KeyBroadModuleSuitBean {
    /**
     * 竖屏编辑高度
     */
    public KeyBroadBindDataBean verticalData;
    /**
     * 横屏编辑高度
     */
    public KeyBroadBindDataBean landscapeData;
    /**
     * 绑定需要修改的第一个View
     */
    public View firstView;
    /**
     * 绑定需要修改的第二个View
     */
    public View secondView;
    /**
     * 实际布局的位置
     */
    public int position = -1;
    /**
     * 默认的高度
     */
    public int height = -1;
    /**
     * Starts false; only setEnabled changes it.
     */
    public boolean enabled = false;
    /**
     * 实际布局的权重值
     */
    public int weight = 100;
    /**
     * Starts at -1 and is returned by getModuleId until setModuleId runs.
     */
    public int moduleId = -1;

    public int getModuleId() {
        return moduleId;
    }

    /**
     * Returning this lets calls chain, as in new
     * KeyBroadModuleSuitBean().setModuleId(3).setWeight(50).setEnabled(true).
     */
    public KeyBroadModuleSuitBean setEnabled(boolean enable) {
        enabled = enable;
        return this;
    }

    public KeyBroadModuleSuitBean setHeight(int height) {
        this.height = height;
        return this;
    }

    public KeyBroadModuleSuitBean setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public KeyBroadModuleSuitBean setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public KeyBroadModuleSuitBean setSecondView(View secondView) {
        this.secondView = secondView;
        return this;
    }

    public KeyBroadModuleSuitBean setFirstView(View firstView) {
        this.firstView = firstView;
        return this;
    }

    public KeyBroadModuleSuitBean setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Keeps the reference passed in, so the bean and the caller share the same
     * KeyBroadBindDataBean and later changes to it show in both.
     */
    public KeyBroadModuleSuitBean setLandscapeData(KeyBroadBindDataBean landscapeData) {
        this.landscapeData = landscapeData;
        return this;
    }

    public KeyBroadModuleSuitBean setVerticalData(KeyBroadBindDataBean verticalData) {
        this.verticalData = verticalData;
        return this;
    }
}
