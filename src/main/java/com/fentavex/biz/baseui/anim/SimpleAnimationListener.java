/*
 * Base for animation listeners that care about one event: start, end and repeat each do nothing
 * unless overridden.
 */
package com.fentavex.biz.baseui.anim;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty bodies.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
