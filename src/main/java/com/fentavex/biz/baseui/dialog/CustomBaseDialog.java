/*
 * Dialog base that sizes and places its window through overridable hooks and forwards window and
 * back-key events to optional listeners. The constructors apply the window parameters at once
 * unless isFullScreen returns true, which leaves that call to the subclass. Each click routed to
 * onClick is passed to Tracker.onClick.
 */
package com.fentavex.biz.baseui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.baseui.R;

/**
 * 类描述：自定义dialog
 */
public class CustomBaseDialog extends Dialog implements View.OnClickListener{
    //窗口监听
    public AttachListener attachListener;
    //返回按钮监听
    public OnBackPressedListener onBackPressedListener;

    /**
     * Set to true in onDetachedFromWindow; nothing in this class sets it back to false.
     */
    public boolean detached = false;

    public CustomBaseDialog(Context context) {
        super(context, R.style.xd);
        if (!isFullScreen()) {
            applyWindowParams(context);
        }
    }

    public CustomBaseDialog(Context context, int theme) {
        super(context, theme);
        if (!isFullScreen()) {
            applyWindowParams(context);
        }
    }

    /**
     * Makes the dialog cancelable by back key and by outside touch, and records an Activity
     * context as the owner so that getActivity2 can return it. It then writes width, height and
     * gravity from the hooks into the window attributes, with y set to 0 so no vertical offset is
     * added.
     */
    public void applyWindowParams(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        Window window = getWindow();
        // With no window it returns early, but the cancel flags and the owner are already set.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        params.y = 0;
        getWindow().setGravity(getGravity());
        getWindow().setAttributes(params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttachedToWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // A listener returning true consumes the key and the dialog stays open; false, or no
        // listener, falls through to the default behaviour, which cancels a cancelable dialog.
        if (onBackPressedListener != null && onBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (attachListener != null) {
            attachListener.onDetachedFromWindow();
        }
    }

    /**
     * Subclasses returning true must call applyWindowParams themselves, because both constructors
     * skip it.
     */
    public boolean isFullScreen() {
        return false;
    }

    public Activity getActivity2() {
        return getOwnerActivity();
    }

    public int getGravity() {
        // The default centres the window vertically at its content size.
        return Gravity.CENTER_VERTICAL;
    }

    public int getWindowWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    public void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.onBackPressedListener = backPressedListener;
    }

    @Override
    public void onClick(View v) {
        // Only reports the click; any handling has to come from an override.
        Tracker.onClick(v);
    }

    public interface AttachListener {

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    // 返回键监听
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

}
