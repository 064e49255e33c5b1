/*
 * A ConstraintLayout that keeps its own height and the system keyboard height in public fields.
 * Each constructor reads the keyboard height from KeyBroadGlobal; once attached, a one-shot global
 * layout listener stores the laid-out height and reads the keyboard height again if it is still
 * zero or less.
 */
package com.pelvevio.keyboard.keybroadlayout.compatibilitymanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvevio.keyboard.KeyBroadGlobal;

public class BottomCompatibilityRELayout extends ConstraintLayout {
    public int layoutHeight = 0; //当前布局高度
    public int keyboardHeight = 0; //系统键盘高度
    public BottomCompatibilityRELayout(Context context) {
        super(context);
        loadKeyboardHeight();
    }

    public BottomCompatibilityRELayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadKeyboardHeight();
    }

    public BottomCompatibilityRELayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadKeyboardHeight();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //监听布局变化
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHeight = getHeight(); //当前布局高度
                // A non-positive reading taken at construction gets one more try after layout.
                if (keyboardHeight <= 0) {
                    keyboardHeight = KeyBroadGlobal.getKeyboardHeight(getContext());
                }
                // Removing itself makes the listener one-shot per attach, so later layout passes
                // do not overwrite the first recorded height.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void loadKeyboardHeight() {
        keyboardHeight = KeyBroadGlobal.getKeyboardHeight(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
