/*
 * Stacks two full-size children: a RingView drawn first and a circle-cropped SimpleDraweeView on
 * top. startLiveAnim scales the ring up past the avatar's edge while fading it out. stopLiveAnim
 * cancels that and returns the ring to normal size, full alpha and hidden. liveAnim holds the
 * running set, so each new start replaces the previous one.
 */
package com.fentavex.biz.baseui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Round avatar of a user who is live: a ring behind the avatar pulses outwards while the live
 * animation runs.
 */
public class LivePowerRoundedView extends FrameLayout {
    private final RingView ringView;
    private final SimpleDraweeView avatarView;
    /**
     * The running ring animation, or null once it has been stopped.
     */
    private AnimatorSet liveAnim;

    public LivePowerRoundedView(Context context) {
        this(context, null);
    }

    public LivePowerRoundedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePowerRoundedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringView = new RingView(context);
        addView(ringView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        avatarView = new SimpleDraweeView(context);
        avatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatar(String url) {
        avatarView.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }

    /**
     * Ring grows from the avatar's size to maxScale while it fades; repeat keeps it going.
     */
    public void startLiveAnim(boolean repeat, float maxScale) {
        // Cancelling first keeps two sets from driving the ring at once, and resets the ring to
        // scale 1 and alpha 1.
        stopLiveAnim();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringView, View.SCALE_X, 1f, maxScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringView, View.SCALE_Y, 1f, maxScale);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringView, View.ALPHA, 1f, 0f);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, alpha}) {
            // The repeat count is set on each animator. When repeat is false each plays once, and
            // the ring ends at maxScale, fully faded but still marked visible.
            animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        }
        liveAnim = new AnimatorSet();
        liveAnim.playTogether(scaleX, scaleY, alpha);
        // All three run together over one second: with maxScale 1.3, the ring's diameter grows by
        // 30% while its alpha drops from 1 to 0.
        liveAnim.setDuration(1000);
        // The ring is hidden at rest, so it is shown only while the animation runs.
        ringView.setVisibility(VISIBLE);
        liveAnim.start();
    }

    public void stopLiveAnim() {
        if (liveAnim != null) {
            liveAnim.cancel();
            liveAnim = null;
        }
        ringView.setScaleX(1f);
        ringView.setScaleY(1f);
        ringView.setAlpha(1f);
        ringView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops an endless animation off-screen; liveAnim is kept, so a later
        // stopLiveAnim still resets the ring.
        if (liveAnim != null) {
            liveAnim.cancel();
        }
    }

    private static class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RingView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#FF4FA8"));
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            // Stays hidden until startLiveAnim shows it.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is centred on the radius, so its outer edge sits half a stroke inside the
            // bounds: at scale 1 the ring lies under the avatar's circle and shows only once
            // scaled up.
            float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
