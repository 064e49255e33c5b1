/*
 * Shows a full-cover loading overlay. init inflates view_loading, finds the Lottie view, adds the
 * container at full size and then sets inflated. Visibility drives the animation: setVisibility
 * restarts it from the first frame on VISIBLE and drops its repeats otherwise. Both touch
 * callbacks return true, so the overlay takes every touch aimed at itself or its children.
 * setMatchParent and setWrapContent resize the container.
 */
package com.fentavex.biz.baseui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.fentavex.biz.baseui.R;

/**
 * 加载中视图
 */
public class ViewLoading extends RelativeLayout {
    public ViewGroup loadingContainer;//加载布局
    public LottieAnimationView lottieView;//加载动画
    public boolean inflated = false;

    public ViewLoading(Context context) {
        super(context);
        init(context, 0);
    }

    public ViewLoading(Context context, int i) {
        super(context);
        init(context, 0);
    }

    public ViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, 0);
    }

    public ViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 0);
    }

    public final void init(Context context, int i) {
        // In the layout editor init stops here, leaving loadingContainer and lottieView null and
        // inflated false.
        if (isInEditMode()) {
            return;
        }
        setBackgroundResource(android.R.color.transparent);
        int layoutId = R.layout.view_loading;
        loadingContainer = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, this, false);
        lottieView = loadingContainer.findViewById(R.id.H5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingContainer, layoutParams);
        // A view that is already visible when built gets its animation started here, because the
        // setVisibility override only runs when that method is called.
        if (getVisibility() == View.VISIBLE) startAnimation();
        inflated = true;
    }


    /**
     * 设置成宽和高为 match parent
     */
    public void setMatchParent() {
        if (loadingContainer != null) {
            LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                loadingContainer.setLayoutParams(layoutParams);
            }
        }
    }

    public final void startAnimation() {
        // Rewinding to frame zero before play makes each show start from the beginning. The repeat
        // count is then set to loop without end.
        lottieView.setProgress(0f);
        lottieView.playAnimation();
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
    }

    public final void stopAnimation() {
        // Only the repeat count changes; the animation is not cancelled here.
        lottieView.setRepeatCount(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event, ACTION_DOWN included, routes all touches to onTouchEvent
        // instead of to children.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps touches from passing to views behind the overlay while it
        // shows.
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * 设置成 wrap_content，会在 父布局的测约束重新调整位置处于上半部分
     */
    public void setWrapContent(int marginTop) {
        // Until init has finished, the call reposts itself after 3 ms with the same margin and
        // returns.
        if (!inflated) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWrapContent(marginTop);
                }
            }, 3);
            return;
        }
        if (loadingContainer != null) {
            LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // For setWrapContent(40), the container takes its content's height at full width,
                // 40 px below the top.
                layoutParams.setMargins(0, marginTop, 0, 0);
                loadingContainer.setLayoutParams(layoutParams);
            }
        }
    }
}
