/*
 * Base for dialogs pinned to the bottom edge at full window width. Each constructor takes its
 * content from the createContentView or getLayoutId hooks, then applies window parameters and
 * finally calls onInit, so subclasses can find their views in onInit.
 */
package com.fentavex.biz.baseui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fentavex.biz.baseui.R;

/**
 * 类描述：对话框-底部显示
 */
public abstract class BottomShowDialog extends CustomBaseDialog {

    /**
     * createContentView is called twice when non-null and the second result is set; otherwise
     * getLayoutId is used unless it is -1. Both run before subclass fields are initialised.
     */
    public BottomShowDialog(Context context) {
        super(context, R.style.w9);
        if (createContentView(context) != null) {
            setContentView(createContentView(context));
        } else if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        }
        // Runs here because the parent constructor skips it while isFullScreen returns true;
        // calling it after setContentView applies MATCH_PARENT width and bottom gravity.
        applyWindowParams(context);
        onInit();
    }

    public BottomShowDialog(Context context, int style) {
        super(context, style);
        if (createContentView(context) != null) {
            setContentView(createContentView(context));
        } else if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        }
        applyWindowParams(context);
        onInit();
    }

    public View createContentView(Context o) {
        return null;
    }

    public int getLayoutId() {
        // -1 means no layout, so the dialog gets no content when createContentView also returns
        // null.
        return -1;
    }

    public void onInit() {
    }

    /**
     * True tells the CustomBaseDialog constructor to skip applyWindowParams, which the
     * constructors here call themselves.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

}
