/*
 * Provides a static scale-out animation and a listener interface for the end of a fade. scaleOut
 * shrinks a view on both axes at once.
 */
package com.fentavex.biz.gift.smallgift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FadeAnimTask {
    public interface FadeAnimListener {
        void onFadeAnimEnd(Animator animation);
    }

    // 消失缩小动画
    public static void scaleOut(View view) {
        // Starts at 0.8 whatever the view's current scale is, so a view at 1.0 jumps to 0.8 before
        // it shrinks to 0 over 320 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 0f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setDuration(320);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 0f);
        scaleY.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(320);
        AnimatorSet set = new AnimatorSet();
        // with() ties the Y animator to the X animator so both start together and, having equal
        // durations, end together.
        set.play(scaleX).with(scaleY);
        set.start();
    }


}//end: FadeAnimTask
