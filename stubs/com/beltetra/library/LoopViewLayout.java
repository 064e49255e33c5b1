// Stand-in for the LoopView carousel of the com.beltetra.library widget library (not served): the
// adapter's views stand on a ring seen from the front; dragging turns the ring, and on release it
// settles on the nearest item and reports it. Only the members the app calls.
package com.beltetra.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beltetra.library.adapter.LoopViewAdapter;
import com.beltetra.library.listener.OnItemSelectedListener;

public class LoopViewLayout extends FrameLayout implements LoopViewAdapter.OnLoopViewChangeListener {

    public interface OnMovedListener {
        void onMoved();
    }

    private LoopViewAdapter<?> adapter;
    private OnItemSelectedListener itemSelectedListener;
    private OnMovedListener movedListener;
    private float radius = 200f;
    private float multiple = 1f;
    private boolean autoRotation;
    private int loopRotationX;
    /** Angle of the ring in degrees; item i sits at angle + i * 360 / count. */
    private float angle;
    private float lastX;
    private ValueAnimator settleAnimator;

    public LoopViewLayout(Context context) {
        this(context, null);
    }

    public LoopViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public LoopViewLayout setR(float radius) {
        this.radius = radius;
        layoutRing();
        return this;
    }

    public LoopViewLayout setMultiple(float multiple) {
        this.multiple = multiple;
        return this;
    }

    public LoopViewLayout setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        return this;
    }

    public LoopViewLayout setLoopRotationX(int rotationX) {
        this.loopRotationX = rotationX;
        layoutRing();
        return this;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnMovedListener(OnMovedListener listener) {
        this.movedListener = listener;
    }

    public void setAdapter(LoopViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnLoopViewChangeListener(this);
        onLoopViewChanged();
    }

    @Override
    public void onLoopViewChanged() {
        removeAllViews();
        angle = 0;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
        }
        layoutRing();
        notifySelected();
    }

    private float step() {
        return getChildCount() == 0 ? 360f : 360f / getChildCount();
    }

    private void layoutRing() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            double rad = Math.toRadians(angle + i * step());
            float depth = (float) Math.cos(rad);
            View child = getChildAt(i);
            child.setTranslationX((float) Math.sin(rad) * radius);
            child.setTranslationY(-depth * loopRotationX);
            float scale = 0.6f + 0.4f * (depth + 1f) / 2f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationZ(depth);
            child.setAlpha(0.4f + 0.6f * (depth + 1f) / 2f);
        }
    }

    private int selectedIndex() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        int index = Math.round(-angle / step()) % count;
        return index < 0 ? index + count : index;
    }

    private void notifySelected() {
        int index = selectedIndex();
        if (index >= 0 && itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(index, getChildAt(index));
        }
    }

    private void settle() {
        float target = Math.round(angle / step()) * step();
        settleAnimator = ValueAnimator.ofFloat(angle, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            layoutRing();
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                notifySelected();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (movedListener != null) {
                    movedListener.onMoved();
                }
                angle += (ev.getX() - lastX) / Math.max(1f, radius) * 57.3f / multiple;
                lastX = ev.getX();
                layoutRing();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }
}
