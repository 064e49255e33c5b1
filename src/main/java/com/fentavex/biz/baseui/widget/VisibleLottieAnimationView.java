/*
 * Extends the Lottie animation view so that a single registered listener hears of visibility
 * changes to this view or to any of its ancestors. Each change reports true only when the new
 * visibility is VISIBLE and the whole chain of views up to the window is shown.
 */
package com.fentavex.biz.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.fentavex.biz.baseui.views.IVisibleView;
import com.fentavex.biz.baseui.views.ViewVisibleListener;

/**
 * Lottie view that tells a listener when it becomes visible or hidden (itself or an ancestor).
 */
public class VisibleLottieAnimationView extends LottieAnimationView implements IVisibleView {
    private ViewVisibleListener visibleListener;

    public VisibleLottieAnimationView(Context context) {
        super(context);
    }

    public VisibleLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibleListener(ViewVisibleListener listener) {
        // Only one listener is kept: a later call replaces the earlier one, and null stops the
        // reports.
        visibleListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibleListener != null) {
            // The visibility argument is the changed view's new value, and that view may be an
            // ancestor. isShown() adds the check that this view and all its ancestors are visible,
            // so a VISIBLE ancestor above a hidden one still reports false.
            visibleListener.onVisibleChanged(visibility == VISIBLE && isShown());
        }
    }
}
