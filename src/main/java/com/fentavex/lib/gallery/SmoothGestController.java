/*
 * Animates an image between a thumbnail rectangle on screen and a full-width view, and runs a
 * drag-to-dismiss gesture on it. setImageRect must come before setupTransforms, which builds fixed
 * start and end Transforms from the image and screen sizes. enterInstant or exitInstant then snaps
 * to a start pose and marks an animation that settle plays. Touch goes through handleTouch: a
 * mostly vertical drag shrinks and fades currentTransform, and on release the image animates back
 * to full or out to the rectangle depending on closeThreshold. Bounds, alpha and scale type reach
 * OnChangeListener, and status changes reach onTransformListener.
 */
package com.fentavex.lib.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fentavex.lib.gallery.utils.GalleryUtils;

public class SmoothGestController {

    public static final String TAG = "SmoothGestController";
    //处理最小手势移动处理
    public static final int MIN_MOVE_DISTANCE = GalleryUtils.dpToPx(5.0F);

    /**
     * One pose of the image: position and size in pixels, alpha from 0 to 255, scale type, and for
     * fullTransform the scale from image pixels to screen width.
     */
    public class Transform implements Cloneable {
        public float left;
        public float top;
        public float width;
        public float height;
        public int alpha;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        public float scale;

        private Transform() {
        }

        /**
         * Transform implements Cloneable and holds only primitives and an enum, so super.clone
         * gives a fully separate copy and the catch branch is not reached.
         */
        @Override
        public Transform clone() {
            Transform temp = null;
            try {
                temp = (Transform) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return temp;
        }

        @Override
        public String toString() {
            return String.format("transform left: %f, top: %f, width: %f, height: %f, alpha: %d",
                    left, top, width, height, alpha);
        }
    }

    /**
     * NORMAL is idle, IN and OUT mark a pending or running enter or exit, MOVE is an active drag,
     * and END follows a finished exit animation.
     */
    public enum Status {
        STATE_NORMAL,
        STATE_IN,
        STATE_OUT,
        STATE_MOVE,
        STATE_END
    }

    public Status status = Status.STATE_NORMAL;
    /**
     * Static, so setDuration changes the animation length for every controller; the value is in
     * milliseconds, as ValueAnimator takes it.
     */
    public static int DURATION = 300;

    /**
     * Start pose of the enter animation: imageRect's corner with the image's own pixel size.
     */
    public Transform originTransform;
    /**
     * Thumbnail pose matching imageRect's bounds; exit animations end here.
     */
    public Transform rectTransform;
    /**
     * Image scaled to the screen width and centred vertically; drags are measured from it and
     * enter animations end on it.
     */
    public Transform fullTransform;
    /**
     * Pose applied once an enter animation ends: the whole window with CENTER_INSIDE when
     * oriented, otherwise a copy of fullTransform.
     */
    public Transform insideTransform;
    /**
     * Working copy changed during a drag and replaced by a fresh clone of fullTransform after a
     * return animation. While it is null, handleTouch does nothing.
     */
    public Transform currentTransform;

    public onTransformListener transformListener;

    public OnChangeListener changeListener;

    public Rect imageRect;

    /**
     * Set by enterInstant and exitInstant and cleared by settle, so settle plays one animation per
     * mark.
     */
    public boolean animating;

    /**
     * When true, handleTouch ignores every event; setConfig sets it together with closeThreshold.
     */
    public boolean locked;
    /**
     * A release whose height ratio is at or below this value exits; a higher ratio returns to
     * full.
     */
    public float closeThreshold = 0.75f;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for drag offsets.
     */
    public int downX;
    public int downY;
    /**
     * Time of the last delivered single tap; releases within 600 ms of it are not reported.
     */
    public long lastClickTime;
    /**
     * Whether the last down fell inside the image's vertical span; drags start only when it did.
     */
    public boolean touchInside = false;

    public static abstract class OnChangeListener {
        public abstract void onBoundsChanged(int left, int top, int width, int height);

        public abstract void onAlphaChanged(float alpha);

        public abstract void onScaleTypeChanged(ImageView.ScaleType scaleType);

        public abstract ViewParent getParentView();

        public void onSingleTap() { }
    }

    /**
     * Returns true only for move events that belong to a drag; down, up and cancel always return
     * false. Events with more than one pointer are left alone, and a cancel counts as a release
     * only in the middle of a drag.
     */
    public boolean handleTouch(MotionEvent event) {
        if (currentTransform == null) {
            return false;
        }
        if (locked) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(event);
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (status == Status.STATE_MOVE) {
                    handleUp(event);
                }
                break;
        }
        return false;
    }

    /**
     * imageRect must be set first, because originTransform reads its corner. A zero width or
     * height returns early and leaves every transform unchanged.
     */
    public void setupTransforms(int widthPixels, int heightPixels, boolean isOriented) {
        int windowWidth = GalleryUtils.getScreenWidth();
        int windowHeight = GalleryUtils.getScreenHeight();
        if (widthPixels == 0 || heightPixels == 0) {
            return;
        }
        originTransform = new Transform();
        originTransform.scaleType = ImageView.ScaleType.CENTER_CROP;
        originTransform.left = imageRect.left;
        originTransform.top = imageRect.top;
        originTransform.width = widthPixels;
        originTransform.height = heightPixels;
        originTransform.alpha = 0;

        rectTransform = new Transform();
        rectTransform.alpha = 0;
        if (imageRect == null) {
            imageRect = new Rect();
        }
        rectTransform.scaleType = ImageView.ScaleType.CENTER_CROP;
        rectTransform.left = imageRect.left;
        rectTransform.top = imageRect.top;
        rectTransform.width = imageRect.width();
        rectTransform.height = imageRect.height();

        // 全屏显示的效果
        fullTransform = new Transform();
        fullTransform.alpha = 255;
        fullTransform.left = 0;
        // Example: a 1000 by 2000 image on a 1080 by 1920 screen gives height 2000 / 1000 * 1080 =
        // 2160, top (1920 - 2160) / 2 = -120 and scale 1.08.
        int height = (int) ((float) heightPixels / widthPixels * windowWidth);
        int top = (int) ((windowHeight - height) / 2);
        fullTransform.top = top;
        fullTransform.width = windowWidth;
        fullTransform.scale = (float) windowWidth / widthPixels;
        fullTransform.height = height;
        fullTransform.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Drags work on a copy so that fullTransform itself stays fixed.
        currentTransform = fullTransform.clone();

        if (isOriented) {
            insideTransform = new Transform();
            insideTransform.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            insideTransform.left = 0;
            insideTransform.top = 0;
            insideTransform.width = windowWidth;
            insideTransform.height = windowHeight;
            insideTransform.alpha = 255;
        } else {
            insideTransform = fullTransform.clone();
        }
    }

    /**
     * 执行待进行的进入或退出动画
     */
    public void settle() {
        // Plays the animation marked by enterInstant or exitInstant: IN runs from the rectangle to
        // full, and any other status runs from full to the rectangle.
        if (animating) {
            if (status == Status.STATE_IN) {
                animateTransform(rectTransform, fullTransform);
            } else {
                animateTransform(fullTransform, rectTransform);
            }
            animating = false;
        }
    }

    /**
     * A drag release chooses by height ratio. With a full height of 2160, a 600 px drag leaves
     * 1950 (about 0.90) and returns to full, while a 1600 px drag leaves 1600 (about 0.74) and
     * exits at the default 0.75. Any other release counts as a tap and is reported only if more
     * than 600 ms have passed since the last reported one.
     */
    public final boolean handleUp(MotionEvent event) {
        if (status == Status.STATE_MOVE) {
            if (getScaleRatio() > closeThreshold) {
                status = Status.STATE_IN;
                animateTransform(currentTransform, fullTransform);
            } else {
                status = Status.STATE_OUT;
                animateTransform(currentTransform, rectTransform);
            }
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 600) {
            // click action
            if (changeListener != null) {
                lastClickTime = now;
                changeListener.onSingleTap();
            }
        }
        // A pending IN or OUT status is kept, so that settle or the running animation still sees
        // it.
        if (status != Status.STATE_IN && status != Status.STATE_OUT) {
            status = Status.STATE_NORMAL;
        }

        return false;
    }

    public final boolean handleMove(MotionEvent event) {
        if (!touchInside) {
            return false;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int moveX = x - downX;
        int moveY = y - downY;

        // A drag begins only when vertical motion exceeds horizontal motion and reaches
        // MIN_MOVE_DISTANCE; horizontal swipes never enter MOVE.
        if (status != Status.STATE_MOVE) {
            boolean isYMove = (Math.abs(moveY) > Math.abs(moveX) && Math.abs(moveY) >= MIN_MOVE_DISTANCE);
            if (isYMove) {
                status = Status.STATE_MOVE;
            }
            // Until the drag starts, every move asks the parent to stop intercepting, even before
            // the vertical threshold is met.
            if (changeListener != null) {
                changeListener.getParentView().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (status == Status.STATE_MOVE) {
            //移动的效果
            currentTransform.top = fullTransform.top + moveY;
            // Height shrinks by 0.35 px per pixel of vertical travel in either direction, and
            // getScaleRatio must read it after it is set. Example: with a full size of 1080 by
            // 2160 and moveY 200, height is 2090, the ratio is about 0.968, width is about 1045,
            // left is 17.5 + moveX and alpha is 246.
            float sizeRatio = 0.35f;
            float height = fullTransform.height - Math.abs(moveY)*sizeRatio;
            //比例
            currentTransform.height = height;
            float scaleRatio = getScaleRatio();

            // 宽度随高度的缩放比例同步缩放
            float width = fullTransform.width * scaleRatio;
            currentTransform.width =  width;
            currentTransform.left = (fullTransform.width - width) / 2 + moveX;
            currentTransform.alpha = (int) (scaleRatio * 255);
            applyTransform(currentTransform);
            return true;
        }
        return false;
    }

    /**
     * Marks the touch as inside when downY lies between currentTransform.top and its bottom edge,
     * both ends included; the horizontal position is not checked.
     */
    public final boolean handleDown(MotionEvent event) {
        downX = (int) event.getRawX();
        downY = (int) event.getRawY();

        int top = (int) (currentTransform.top + currentTransform.height);
        if (downY >= (int) currentTransform.top && top >= downY) {
            touchInside = true;
        } else {
            touchInside = false;
        }
        if (status != Status.STATE_IN && status != Status.STATE_OUT) {
            status = Status.STATE_NORMAL;
        }

        return touchInside;
    }

    public static void setDuration(int value) {
        DURATION = value;
    }

    public void setConfig(boolean locked, float closeThreshold) {
        this.locked = locked;
        this.closeThreshold = closeThreshold;
    }

    /**
     * Sends the scale type, then the integer bounds, then alpha, and reports the current status,
     * so a snap also notifies status listeners.
     */
    public final void applyTransform(Transform transform) {
        if (changeListener != null) {
            changeListener.onScaleTypeChanged(transform.scaleType);
            changeListener.onBoundsChanged((int) transform.left, (int) transform.top,
                    (int) transform.width, (int) transform.height);
            changeListener.onAlphaChanged(transform.alpha);
        }
        if (transformListener != null) {
            transformListener.onStatusChanged(status);
        }
    }

    /**
     * Interpolates alpha and the four bounds from start to end over DURATION; each frame sends
     * bounds and alpha but not the scale type.
     */
    public final void animateTransform(Transform start, Transform end) {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setValues(PropertyValuesHolder.ofInt("animAlpha", start.alpha, end.alpha),
                PropertyValuesHolder.ofFloat("animLeft", start.left, end.left),
                PropertyValuesHolder.ofFloat("animTop", start.top, end.top),
                PropertyValuesHolder.ofFloat("animWidth", start.width, end.width),
                PropertyValuesHolder.ofFloat("animHeight", start.height, end.height)
        );
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int alpha = (Integer) animation.getAnimatedValue("animAlpha");
                final float left = (Float) animation.getAnimatedValue("animLeft");
                final float top = (Float) animation.getAnimatedValue("animTop");
                final float width = (Float) animation.getAnimatedValue("animWidth");
                final float height = (Float) animation.getAnimatedValue("animHeight");
                if (changeListener != null) {
                    changeListener.onBoundsChanged((int) left, (int) top, (int) width, (int) height);
                }
                if (changeListener != null) {
                    changeListener.onAlphaChanged(alpha);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On finish, IN settles to NORMAL, applies insideTransform and resets the drag
                // copy. MOVE becomes NORMAL, and OUT becomes END, leaving the image at the
                // rectangle.
                if (status == Status.STATE_IN) {
                    status = Status.STATE_NORMAL;
                    applyTransform(insideTransform);
                    currentTransform = fullTransform.clone();
                } else if (status == Status.STATE_MOVE) {
                    status = Status.STATE_NORMAL;
                    currentTransform = fullTransform.clone();
                } else if (status == Status.STATE_OUT) {
                    status = Status.STATE_END;
                }
                if (transformListener != null) {
                    transformListener.onStatusChanged(status);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Snaps to originTransform and marks an enter for settle; applyTransform still reports the
     * previous status.
     */
    public void enterInstant() {
        applyTransform(originTransform);
        animating = true;
        status = Status.STATE_IN;
    }

    /**
     * Marks an exit for settle and sets OUT before the snap to full, so listeners already see OUT.
     */
    public void exitInstant() {
        animating = true;
        status = Status.STATE_OUT;
        applyTransform(fullTransform);
    }

    /**
     * Screen width divided by image width, as computed in setupTransforms.
     */
    public float getFullScale() {
        return fullTransform.scale;
    }

    public boolean isNormal() {
        return this.status == Status.STATE_NORMAL;
    }

    // 缩放比
    public final float getScaleRatio() {
        //下拉：注意宽高比的数据
        return currentTransform.height / fullTransform.height;
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setTransformListener(onTransformListener listener) {
        this.transformListener = listener;
    }

    public void setImageRect(Rect imageRect) {
        this.imageRect = imageRect;
    }

    public interface onTransformListener {
        /**
         * 检测状态的改变
         *
         * @param status 当前状态
         */
        void onStatusChanged(Status status);
    }
}
