/*
 * Floating window built on XToast. It adds helpers that load an image URI into a SimpleDraweeView
 * and spin a view endlessly about its centre.
 */
package com.fentavex.biz.baseui.views;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.IdRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.xtoast.XToast;
import com.fentavex.lib.imageload.ImageLoader;

/**
 * 悬浮窗视图
 */
public class XFloatView extends XToast {

    public XFloatView(Activity context) {
        super(context);
    }

    public XFloatView(Application context) {
        super(context);
    }

    public void setImageUri(@IdRes int id, Uri imageRes) {
        // A null URI returns early and leaves the view's current image. Otherwise the id must
        // resolve to a SimpleDraweeView for the cast.
        if (imageRes == null) {
            return;
        }
        ImageLoader.load((SimpleDraweeView) findViewById(id), imageRes.toString());
    }

    public void startRotateAnimation(@IdRes int viewId, long duration) {
        View targetView = findViewById(viewId);
        // 创建旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, // 起始角度和结束角度
                Animation.RELATIVE_TO_SELF, 0.5f, // X轴中心点
                Animation.RELATIVE_TO_SELF, 0.5f  // Y轴中心点
        );
        // duration is the number of milliseconds per full turn, so 1000 gives one turn a second;
        // the linear interpolator keeps the speed constant across the loop.
        rotateAnimation.setDuration(duration); // 设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 设置动画重复无限次
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 设置插值器，实现线性旋转

        // 将动画应用到目标视图上
        targetView.startAnimation(rotateAnimation);
    }
}
