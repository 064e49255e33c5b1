/*
 * A Fresco drawee view that hands touch, drawing and layout to a SmoothGestController it creates
 * on construction. Touches go to the controller first and reach normal dispatch only when it
 * declines them. Every draw asks the controller to settle before the image is painted. Once
 * setAlphaChangeListener runs, the controller reports alpha, scale type and bounds back to the
 * view. The view passes alpha to its listener and applies the scale type and bounds to itself and
 * its margin layout params.
 */
package com.fentavex.lib.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.lib.gallery.OnAlphaChangeListener;
import com.fentavex.lib.gallery.SmoothGestController;

public class SmoothPhotoView extends SimpleDraweeView {

    public static final String TAG = SmoothPhotoView.class.getSimpleName();

    /**
     * Created in every constructor through ensureGestController; most methods below use it without
     * a null check, so it must not be set back to null.
     */
    public SmoothGestController gestController;

    public SmoothPhotoView(Context context) {
        this(context, null);
    }

    public SmoothPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ensureGestController();
    }

    public final void ensureGestController() {
        if (gestController == null) {
            gestController = new SmoothGestController();
        }
    }

    /**
     * Recreates the controller if it is missing, then sets up a transform with the given duration
     * and delay.
     */
    public void transformTo(int duration, int delay) {
        ensureGestController();
        gestController.setupTransforms(duration, delay, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result from the controller consumes the event, so neither child views nor this
        // view's own touch handling see it.
        if (gestController.handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void resetGesture() {
        gestController.enterInstant();
        // Redraws so onDraw lets the controller settle in its new state.
        invalidate();
    }

    public void clearGesture() {
        gestController.exitInstant();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Settling runs before the super call, so each frame is painted after the controller has
        // settled.
        gestController.settle();
        super.onDraw(canvas);
    }

    public OnAlphaChangeListener alphaChangeListener;

    /**
     * Scale type and bounds syncing are installed only here, so call this even without an alpha
     * listener; passing null still wires them and only drops alpha updates.
     */
    public void setAlphaChangeListener(OnAlphaChangeListener alphaChangeListener) {
        this.alphaChangeListener = alphaChangeListener;
        this.gestController.setChangeListener(new SmoothGestController.OnChangeListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (SmoothPhotoView.this.alphaChangeListener != null) {
                    SmoothPhotoView.this.alphaChangeListener.onAlphaChanged(alpha);
                }
            }

            @Override
            public void onScaleTypeChanged(ImageView.ScaleType scaleType) {
                // Only CENTER_CROP is kept; any other requested type, for example FIT_XY, becomes
                // FIT_CENTER, and setScaleType runs only when the type actually changes.
                if (scaleType != ScaleType.CENTER_CROP) {
                    if (getScaleType() != ScaleType.FIT_CENTER) {
                        setScaleType(ScaleType.FIT_CENTER);
                    }
                } else {
                    if (getScaleType() != scaleType) {
                        setScaleType(scaleType);
                    }
                }
            }

            @Override
            public void onBoundsChanged(int x, int y, int width, int height) {
                // The parent must supply MarginLayoutParams or this cast throws; params are
                // rewritten, and a new layout requested, only when a value differs.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                if (params.height != height || params.width != width || params.leftMargin != x || params.topMargin != y) {
                    params.leftMargin = x;
                    params.topMargin = y;
                    params.width = width;
                    params.height = height;
                    setLayoutParams(params);
                }
            }

            @Override
            public ViewParent getParentView() {
                return getParent();
            }
        });
    }

    public void updateAlpha(boolean enableAlphaChange, float dismissThreshold) {
        gestController.setConfig(enableAlphaChange, dismissThreshold);
    }

    public SmoothGestController getGestController() {
        return gestController;
    }

    public void setOnTransformListener(SmoothGestController.onTransformListener listener) {
        gestController.setTransformListener(listener);
    }

    public void setThumbRect(Rect rect) {
        gestController.setImageRect(rect);
    }
}
