/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * frame on every global layout pass of the Activity's decor view. The first pass records a
 * baseline in lastHeight. Later passes compare against it and call the listener with the height
 * difference when the height changes by more than 200 pixels. attach builds the detector and sets
 * the listener in one step, and the layout listener registered in the constructor keeps the
 * detector reachable from the view tree.
 */
package com.fentavex.biz.baseui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过可视区域高度的变化判断软键盘的弹出和收起
 */
public class SoftKeyBoardListener {

    // 上次记录的可视区域高度
    public int lastHeight;
    public View decorView;

    public OnSoftKeyBoardChangeListener listener;

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setListener(listener);
    }

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        //获取当前界面可视部分
                        getDecorView(SoftKeyBoardListener.this).getWindowVisibleDisplayFrame(rect);

                        //可视区域的高度
                        int screenHeight = rect.height();

                        // Prints every measured height to standard output on each layout pass.
                        System.out.println("" + screenHeight);

                        // A zero lastHeight means no baseline has been recorded yet, so the first
                        // measurement is stored without a callback.
                        if (SoftKeyBoardListener.this.lastHeight == 0) {
                            SoftKeyBoardListener.this.lastHeight = screenHeight;
                            return;
                        }

                        if (SoftKeyBoardListener.this.lastHeight == screenHeight) {
                            return;
                        }

                        // Shrinking by more than 200 px counts as the keyboard opening. For
                        // example, going from 1800 to 1000 reports 800 and makes 1000 the new
                        // baseline. Changes of 200 or less leave the baseline untouched, so small
                        // steps add up against the old height.
                        if (SoftKeyBoardListener.this.lastHeight - screenHeight > 200) {
                            if (getListener(SoftKeyBoardListener.this) != null) {
                                getListener(SoftKeyBoardListener.this).onKeyboardShown(SoftKeyBoardListener.this.lastHeight - screenHeight);
                            }
                            SoftKeyBoardListener.this.lastHeight = screenHeight;
                        } else if (screenHeight - SoftKeyBoardListener.this.lastHeight > 200) {
                            //否则 说明键盘收回
                            if (getListener(SoftKeyBoardListener.this) != null) {
                                getListener(SoftKeyBoardListener.this).onKeyboardHidden(screenHeight - SoftKeyBoardListener.this.lastHeight);
                            }
                            SoftKeyBoardListener.this.lastHeight = screenHeight;
                        }
                    }
                });
    }

    public static View getDecorView(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.decorView;
    }

    public static OnSoftKeyBoardChangeListener getListener(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.listener;
    }

    public final void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }
}
