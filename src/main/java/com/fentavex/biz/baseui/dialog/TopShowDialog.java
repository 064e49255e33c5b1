/*
 * Base for dialogs pinned to the top edge at full width. Content comes from createContentView when
 * that is non-null, otherwise from the abstract getLayoutId, after which window parameters and
 * onInit run in that order.
 */
package com.fentavex.biz.baseui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fentavex.biz.baseui.R;

/**
 * 顶部显示Dialog
 */
public abstract class TopShowDialog extends CustomBaseDialog {

    public TopShowDialog(Context context) {
        super(context, R.style.K3);
        if (createContentView(context) != null) {
            setContentView(createContentView(context));
        } else {
            // There is no -1 check here, unlike the bottom variant: getLayoutId always reaches
            // setContentView when createContentView returns null.
            setContentView(getLayoutId());
        }

        applyWindowParams(context);
        onInit();
    }

    public TopShowDialog(Context context, int style) {
        super(context, style);
        if (createContentView(context) != null) {
            setContentView(createContentView(context));
        } else {
            setContentView(getLayoutId());
        }

        applyWindowParams(context);
        onInit();
    }

    public View createContentView(Context context) {
        return null;
    }

    public abstract int getLayoutId();

    public void onInit(){

    }

    /**
     * True makes the parent constructor skip applyWindowParams, so it runs after setContentView
     * instead.
     */
    public boolean isFullScreen() {
        return true;
    }

    public int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public int getGravity() {
        return Gravity.TOP;
    }

}
