/*
 * Base for Animator listeners that override a single callback; all four, cancel included, do
 * nothing by default, so a subclass writes only what it needs.
 */
package com.fentavex.biz.baseui.anim;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty bodies.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
