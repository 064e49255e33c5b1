/*
 * Drag handler for an XToast floating window. It keeps the window inside screen margins while the
 * finger moves, and when the finger lifts it slides the window to the left or right edge over 500
 * ms. start reads the window size and computes the bounds. Touch down records where the finger
 * grabbed the view, move clamps the new position, and up picks a side, reports the final resting
 * position to the listener and starts the animation. Y values are measured from below the status
 * bar.
 */
package com.fentavex.biz.baseui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.BaseDraggable;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.baseui.R;

/**
 * 测试悬浮控件
 */
public class MainFloatDraggable extends BaseDraggable {

    public int viewWidth, viewHeight;
    /**
     * Finger position inside the view at ACTION_DOWN, truncated to whole pixels. It is subtracted
     * from raw finger coordinates so the grabbed spot stays under the finger.
     */
    public float touchOffsetX, touchOffsetY;

    /**
     * Bounds for the window's top-left corner; marginLeft serves as the minimum X.
     */
    public int maxX, maxY, minY;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public OnEndLocationChangeListener endLocationListener = null;

    /**
     * Read once at construction, so later screen size changes are not picked up.
     */
    public final int statusBarHeight = BarUtils.getStatusBarHeight();
    public final int screenWidth = BizUtils.getScreenWidth();
    public final int screenHeight = BizUtils.getScreenHeight();

    public MainFloatDraggable(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    @Override
    public void start(XToast toast) {
        super.start(toast);
        viewWidth = getWindowParams().width;
        viewHeight = getWindowParams().height;
        // For example, screen height 2000, marginBottom 50, view height 200 and status bar 60 give
        // maxY = 1690.
        maxY = screenHeight - marginBottom - viewHeight - statusBarHeight;
        minY = marginTop;
        maxX = screenWidth - marginRight - viewWidth;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // Removing the status bar height puts raw Y in the same space as minY and maxY.
                int moveY = (int) (event.getRawY() - statusBarHeight);
                // Clamps X to marginLeft..maxX. For example, with offset 40, marginLeft 16 and
                // maxX 880, moveX 500 gives 460 and moveX 30 gives 16.
                float x = moveX - touchOffsetX < marginLeft ? marginLeft : (moveX - touchOffsetX > maxX ? maxX : moveX - touchOffsetX);
                float y = moveY - touchOffsetY > maxY ? maxY : moveY - touchOffsetY;
                // The maxY clamp is applied first and minY second, so minY wins if the bounds
                // cross.
                y = y < minY ? minY : y;
                Log.i("move", "x : " + x + ", y :" + y);
                updateLocation(x, y);
                break;
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                // The vertical bounds are recomputed on each press; maxX is set only in start.
                maxY = screenHeight - marginBottom - viewHeight - statusBarHeight;
                minY = marginTop;
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getRawX();
                int upY = (int) (event.getRawY() - statusBarHeight);
                float endY = upY - touchOffsetY > maxY ? maxY : upY - touchOffsetY;
                endY = endY < minY ? minY : endY;
                final float endX;
                // The side depends on where the finger lifts, not on the view's center. On a
                // 1080-pixel screen, upX 539 goes left and upX 540 goes right.
                if (upX < screenWidth / 2) {// 中点开始,靠左移动
                    // animateTo clamps X into marginLeft..maxX, so the window settles at
                    // marginLeft or maxX, the same values the listener receives.
                    endX = 0;
                    if (null != endLocationListener) {
                        // The listener is told the final clamped position before the animation
                        // starts.
                        endLocationListener.onChange(marginLeft, (int) endY);
                    }
                    // 设置动画
                    getWindowParams().windowAnimations = R.style.P3;
                } else {// 中点开始,靠右移动
                    endX = screenWidth;
                    if (null != endLocationListener) {
                        endLocationListener.onChange(maxX, (int) endY);
                    }
                    // 设置动画
                    getWindowParams().windowAnimations = R.style.O3;
                }

                // x轴吸边移动,Y轴不变
                animateTo(upX - touchOffsetX, endX - touchOffsetX, endY);

                // Returns true when the finger's position inside the view differs from where it
                // went down, meaning the view was dragged. A tap in place returns false.
                return touchOffsetX != (int) event.getX() || touchOffsetY != (int) event.getY();
        }
        // DOWN and MOVE events, and any other action, return false.
        return false;
    }

    public void setEndLocationListener(OnEndLocationChangeListener endLocationListener) {
        this.endLocationListener = endLocationListener;
    }

    /**
     * Animates X from where the view's corner was at release toward endX, clamping every frame
     * into marginLeft..maxX. Y stays fixed at endY, clamped only against maxY.
     */
    public final void animateTo(float startX, float endX, final float endY) {
        ValueAnimator animator = ValueAnimator.ofFloat(startX, endX);
        animator.setDuration(500).addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue();
            // 设置控件在 X 轴上的偏移
            x = x < marginLeft ? marginLeft : (x > maxX ? maxX : x);
            // 设置控件在 Y 轴上的偏移
            float y = endY > maxY ? maxY : endY;
            updateLocation(x, y);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    public interface OnEndLocationChangeListener {
        /**
         * Receives the resting top-left position, in the same coordinates used for dragging.
         */
        void onChange(int x, int y);
    }
}
