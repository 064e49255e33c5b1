/*
 * Builds property animators for a view without starting them: an alternating rotation shake, an
 * endless spin, an endlessly repeating scale pulse, a shrink to nothing and a grow from nothing.
 * Callers start and cancel the returned animator and attach any listeners themselves. No method
 * keeps state between calls.
 */
package com.fentavex.biz.baseui.utils;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.fentavex.biz.baseui.anim.BreatheInterpolator;

public class AnimCreateUtils {


    /**
     * shake rotation to angle
     * 抖动旋转指定角度
     *
     * @param target target view
     * @param angle  angle
     * @return ObjectAnimator
     */
    public static ObjectAnimator shakeRotation(final View target, final float angle) {
        // Eleven keyframes at each tenth of the run alternate between -angle and +angle, starting
        // and ending at 0. Over 1200 ms each swing takes 120 ms; with angle 10 the view turns 0,
        // -10, 10, … -10, 0. The values are absolute, so any earlier rotation of the view is
        // replaced.
        return ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(0.1f, -angle),
                Keyframe.ofFloat(0.2f, angle),
                Keyframe.ofFloat(0.3f, -angle),
                Keyframe.ofFloat(0.4f, angle),
                Keyframe.ofFloat(0.5f, -angle),
                Keyframe.ofFloat(0.6f, angle),
                Keyframe.ofFloat(0.7f, -angle),
                Keyframe.ofFloat(0.8f, angle),
                Keyframe.ofFloat(0.9f, -angle),
                Keyframe.ofFloat(1.0f, 0)))
                .setDuration(1200);
    }

    public static ObjectAnimator rotateForever(final View target, final long duration) {
        // One turn from 0 to 360 degrees per duration. No interpolator is set, so the animator's
        // default accelerate-decelerate curve slows each turn near its start and end.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(1f, 360f)));
        animator.setDuration(duration);
        // Each repeat restarts at 0, which looks continuous because 0 and 360 degrees are the same
        // angle. The animator never ends on its own and must be cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public static AnimatorSet breathe(final View target) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1.0f);

        // Repeat is set on the child animators because AnimatorSet has no repeat count of its own.
        // As a result the set never reaches its end until it is cancelled.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                scaleXAnimator,
                scaleYAnimator);
        // The set's duration and interpolator are applied to both children, so each pulse from 0.8
        // to 1.0 scale lasts 1000 ms.
        animationSet.setDuration(1000);
        animationSet.setInterpolator(new BreatheInterpolator());
        return animationSet;
    }

    public static AnimatorSet shrinkOut(final View target) {

        // After the run the view remains at scale 0; its visibility is not changed.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.0f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                scaleXAnimator,
                scaleYAnimator);

        animationSet.setDuration(400);

        return animationSet;
    }

    public static AnimatorSet growIn(final View target) {

        // Scale jumps to 0 when the set starts, then reaches full size over 400 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                scaleXAnimator,
                scaleYAnimator);

        animationSet.setDuration(400);

        return animationSet;
    }

}
