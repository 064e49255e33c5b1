/*
 * Places the adapter's views on a ring by setting each child's translation and scale, all derived
 * from one shared angle in degrees. rebuild refills the children and resets angle; layoutRing
 * recomputes every child from angle, r, multiple and the tilt, and each setter calls it. Dragging
 * turns angle by the finger's arc length, and release animates it to the nearest item step; the
 * front item is reported when that animation ends. Auto-rotation posts a runnable that settles one
 * step further each time; a drag removes it and a release posts it again.
 */
package com.beltetra.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetra.library.adapter.LoopViewAdapter;
import com.beltetra.library.listener.OnItemSelectedListener;

/**
 * A carousel: the adapter's views stand on a horizontal ring of radius r seen from the front,
 * smaller towards the back (multiple sets how much: the back item is (multiple - 1) / (multiple + 1)
 * of the front one), with the ring tilted by loopRotationZ degrees. Dragging turns the ring; on
 * release it settles on the nearest item, which is reported as selected.
 */
public class LoopViewLayout extends FrameLayout {

    public interface OnMovedListener {
        void onMoved();
    }

    /**
     * Length of each settle animation, whether after a release or for an auto-rotation step.
     */
    private static final long SETTLE_MS = 250;
    /**
     * Delay before each auto-rotation step, counted again from every release.
     */
    private static final long AUTO_ROTATION_MS = 3000;

    private LoopViewAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnMovedListener onMovedListener;
    /**
     * Ring radius in pixels; it also turns drag distance into degrees.
     */
    private float r = 200;
    private float multiple = 2f;
    private float loopRotationZ;
    private boolean autoRotation;
    /**
     * Child i stands at i * step - angle, so child i is in front when angle equals i * step modulo
     * 360; angle is never wrapped into 0..360.
     */
    private float angle;
    private float lastX;
    /**
     * Set on the first move of a drag, so onMoved fires and auto-rotation stops once per drag.
     */
    private boolean dragging;
    private ValueAnimator settleAnimator;
    private final Runnable autoRotate = new Runnable() {
        @Override
        public void run() {
            // With the flag off or no children, the runnable does not post itself again, which
            // ends the loop.
            if (autoRotation && getChildCount() > 0) {
                // Moves one item further: with 5 children the target is angle + 72.
                settleTo(angle + 360f / getChildCount());
                postDelayed(this, AUTO_ROTATION_MS);
            }
        }
    };

    public LoopViewLayout(Context context) {
        super(context);
    }

    public LoopViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopViewLayout setR(float r) {
        this.r = r;
        layoutRing();
        return this;
    }

    public LoopViewLayout setMultiple(float multiple) {
        this.multiple = multiple;
        layoutRing();
        return this;
    }

    public LoopViewLayout setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        // Removing first keeps repeated calls from queueing two runnables.
        removeCallbacks(autoRotate);
        if (autoRotation) {
            postDelayed(autoRotate, AUTO_ROTATION_MS);
        }
        return this;
    }

    public LoopViewLayout setLoopRotationZ(int degrees) {
        loopRotationZ = degrees;
        layoutRing();
        return this;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnMovedListener(OnMovedListener listener) {
        onMovedListener = listener;
    }

    public void setAdapter(LoopViewAdapter<?> adapter) {
        this.adapter = adapter;
        // Any adapter change rebuilds the whole ring.
        adapter.setOnLoopViewChangeListener(this::rebuild);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        // Child 0 is back in front.
        angle = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is reused; every rebuild asks the adapter for new ones.
            View item = adapter.getView(i, null, this);
            // All children are centred, so the translations in layoutRing are offsets from the
            // centre.
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        layoutRing();
        notifySelected();
    }

    private void layoutRing() {
        int count = getChildCount();
        double tilt = Math.toRadians(loopRotationZ);
        for (int i = 0; i < count; i++) {
            // Example with 4 children and angle 0: child 0 gets theta 0 (x 0, z r, front), child 1
            // gets 90 degrees (x r, z 0), and child 2 gets 180 degrees (z -r, back).
            double theta = Math.toRadians(i * 360f / count - angle);
            float x = (float) (r * Math.sin(theta));
            float z = (float) (r * Math.cos(theta));
            // z = r gives 1, and z = -r gives (multiple - 1) / (multiple + 1). With multiple 2, a
            // side item (z 0) gets 2/3 and the back one gets 1/3.
            float scale = (r * multiple + z) / (r * multiple + r);
            View child = getChildAt(i);
            // The tilt turns the sideways offset within the screen plane; depth is left as it is.
            child.setTranslationX((float) (x * Math.cos(tilt)));
            child.setTranslationY((float) (x * Math.sin(tilt)));
            // A higher translationZ draws front children over the ones behind them.
            child.setTranslationZ(z);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** The item in front. */
    private int selectedIndex() {
        int count = getChildCount();
        // Takes the nearest step to angle, wrapped into 0..count-1. Example with 4 children (step
        // 90): angle 200 gives round(2.22) = 2; angle -100 gives -1, which becomes 3. Needs at
        // least one child.
        int index = Math.round(angle / (360f / count)) % count;
        return index < 0 ? index + count : index;
    }

    private void notifySelected() {
        if (getChildCount() > 0 && onItemSelectedListener != null) {
            int index = selectedIndex();
            onItemSelectedListener.onItemSelected(index, getChildAt(index));
        }
    }

    private void settleTo(float target) {
        // Only one animation may write angle at a time.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        // Starts from the current angle, so a settle begun mid-animation carries on from where the
        // ring is.
        settleAnimator = ValueAnimator.ofFloat(angle, target);
        settleAnimator.setDuration(SETTLE_MS);
        settleAnimator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            layoutRing();
            // Reports only on the last frame, once per completed settle.
            if (a.getAnimatedFraction() >= 1f) {
                notifySelected();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Kept so the move check below measures from the touch-down point.
            lastX = ev.getX();
        }
        // Takes the gesture from the children only after a horizontal move of more than 8 px, so
        // taps still reach them.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getChildCount();
        if (count == 0) {
            // With an empty ring, touches are not consumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Consuming the down is what sends the later moves and the release here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    removeCallbacks(autoRotate);
                    if (onMovedListener != null) onMovedListener.onMoved();
                }
                // Arc length over radius gives radians, converted to degrees; moving right lowers
                // angle. Example: r 200 and a 20 px move turn 0.1 rad, about 5.7 degrees.
                angle -= (float) Math.toDegrees((event.getX() - lastX) / r);
                lastX = event.getX();
                layoutRing();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float step = 360f / count;
                // Settles on the nearest item: with 5 children (step 72), angle 100 settles on 72.
                settleTo(Math.round(angle / step) * step);
                if (autoRotation) {
                    removeCallbacks(autoRotate);
                    // Auto-rotation resumes a full delay after the release.
                    postDelayed(autoRotate, AUTO_ROTATION_MS);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
