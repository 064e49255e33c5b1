/*
 * Maps animation progress to a breathing curve: input is scaled to 0–6, then rises as a half sine
 * over the first third and falls as a squared half sine over the rest.
 */
package com.fentavex.biz.baseui.anim;

import android.animation.TimeInterpolator;

/**
 * Describe: 呼吸效果插值器
 */
public class BreatheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        float v = input * 6;
        float a = 1 - 0.6666666f;
        if (v >= 0 && v < a * 6){
            // 前 1/3 时间：半个正弦周期，从 0 上升到 1
            float period = 6 * 0.33333334f;
            return (float)( 0.5 + Math.sin(3.1416f / period * (v - period / 2)) * 0.5);
        }else if (v >= a * 6 && v < 6){
            // 后 2/3 时间：半个正弦周期取平方，从 1 下降到 0
            return (float) Math.pow( 0.5 + Math.sin(3.1416f / (0.6666666f * 6) * (v - 2.6666667f * 6 / 2f)) * 0.5, 2);
        }else {
            // Any input outside [0,1) lands here, including exactly 1.
            return 0;
        }
    }

}
