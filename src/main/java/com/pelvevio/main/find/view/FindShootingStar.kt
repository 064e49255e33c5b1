/*
 * Animates two shooting-star images sliding diagonally across the view in an endless two-second
 * loop. The AnimatorSet is built on the first startAnimation call and reused after that.
 * stopAnimation cancels the set, and a later start replays it from its start value. The update
 * listener tolerates null image fields, so frames before initLayoutViews has found the views
 * simply move nothing.
 */
package com.pelvevio.main.find.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.jalmeren.umi.R
import com.fentavex.biz.baseui.CustomConstraint

class FindShootingStar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomConstraint(context, attrs, defStyleAttr) {
    private var shootingStar0: ImageView? = null
    private var shootingStar1: ImageView? = null
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.find_shooting_star
    }

    override fun initLayoutViews() {
        shootingStar0 = findViewById(R.id.img_shooting_star0)
        shootingStar1 = findViewById(R.id.img_shooting_star1)
    }

    fun startAnimation() {
        if (animatorSet == null) {
            animatorSet = AnimatorSet()

            //根据屏幕像素初始量流星滑动距离
            val startX = resources.displayMetrics.widthPixels - 500 * 1f
            val endX = -2000f
            val animator = ValueAnimator.ofFloat(startX, endX)
            animator.setDuration(2000)
            animator.repeatCount = ValueAnimator.INFINITE

            //更新坐标动画方法
            animator.addUpdateListener { animator: ValueAnimator ->
                val x = animator.animatedValue as Float
                // Each frame moves both stars by the same x: falling x moves them left and rising
                // -x moves them down, giving a 45-degree path. At x = 580, star 0 sits at (1180,
                // -580), above the top edge. At x = -2000, it reaches (-1400, 2000).
                shootingStar0?.setX(600 + x)
                shootingStar0?.setY(-x)
                // Star 1 trails 1000 pixels to the right of star 0 on a parallel track.
                shootingStar1?.setX(1600 + x)
                shootingStar1?.setY(-x)
            }
            animatorSet?.play(animator)
        }
        // The view is made visible before the animation starts; stopAnimation never hides it
        // again.
        visibility = VISIBLE
        animatorSet?.start()
    }

    fun stopAnimation() {
        animatorSet?.cancel()
    }
}
