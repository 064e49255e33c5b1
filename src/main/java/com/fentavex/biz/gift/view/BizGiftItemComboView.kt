/*
 * Draws the combo overlay for gift sending: two animations play together, once or looping, beside
 * a multiplier that shows the combo count. Only the primary animation carries
 * comboAnimatorListener, so its end is what tells ComboListener that a combo finished. Hiding the
 * view or detaching it cancels the primary animation, and every visibility change is passed to
 * visibleListener. Touches are never consumed, so taps reach the views underneath. reset hides the
 * overlay and sets the count back to 0.
 */
package com.fentavex.biz.gift.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.views.ViewVisibleListener
import com.fentavex.biz.gift.R
import com.fentavex.biz.gift.smallgift.view.GiftMultiplyView
import com.fentavex.lib.utils.HLog

class BizGiftItemComboView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr) {
    /**
     * The only animation that gets comboAnimatorListener, so its start, end, cancel and repeat
     * events are the ones logged and reported.
     */
    private var primaryAnimation: LottieAnimationView? = null
    private var secondaryAnimation: LottieAnimationView? = null
    private var multiplyView: GiftMultiplyView? = null
    var visibleListener: ViewVisibleListener? = null
    var listener: ComboListener? = null

    override fun initLayoutViews() {
        primaryAnimation = findViewById(R.id.Y5)
        secondaryAnimation = findViewById(R.id.X5)
        multiplyView = findViewById(R.id.yc)
        // Renders part of the multiplier text at 0.8 of the normal size.
        multiplyView?.setSizeSpan(RelativeSizeSpan(0.8f))
        multiplyView?.setTypeface(BizFontUtils.getBoldTypeface())
    }

    override fun getLayoutId(): Int = R.layout.S

    /**
     * Setting INVISIBLE goes through onVisibilityChanged, so it also cancels the primary animation
     * and tells visibleListener.
     */
    fun reset() {
        visibility = INVISIBLE
        setComboNumber(0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false passes every touch on, so the overlay never blocks taps on the gift
        // items below it.
        return false
    }

    fun playOnce() {
        show()
        startAnimations(0)
    }

    fun playLooping() {
        show()
        startAnimations(ValueAnimator.INFINITE)
    }

    fun onComboIdle() {}
    /**
     * A repeatCount of 0 plays a single pass, and ValueAnimator.INFINITE loops. Progress is reset
     * to 0 so each call starts from the first frame instead of resuming mid-way.
     */
    fun startAnimations(repeatCount: Int) {
        primaryAnimation?.addAnimatorListener(comboAnimatorListener)
        primaryAnimation?.setProgress(0f)
        primaryAnimation?.setRepeatCount(repeatCount)
        primaryAnimation?.playAnimation()
        secondaryAnimation?.setProgress(0f)
        secondaryAnimation?.setRepeatCount(repeatCount)
        secondaryAnimation?.playAnimation()
    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * Cancels the primary animation so it does not keep running or sending listener events after
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        primaryAnimation?.cancelAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE, INVISIBLE or GONE, counts as hidden. The state can come
        // from this view or from an ancestor passed as changedView.
        val isVisible = visibility == VISIBLE
        if (!isVisible) {
            primaryAnimation?.cancelAnimation()
        }
        visibleListener?.onVisibleChanged(isVisible)
    }

    /**
     * reset passes 0 here, and callers pass the running combo count.
     */
    fun setComboNumber(comboNumber: Int) {
        multiplyView?.setSize(comboNumber)
    }

    /**
     * Read from listener each time an end event arrives, so a ComboListener set after the
     * animation starts is still notified.
     */
    val comboAnimatorListener: SimpleAnimatorListener = object : SimpleAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Runs on every end of the primary animation, so a single-pass playOnce reports one
            // finished combo.
            if (listener != null) {
                listener!!.onComboFinished()
            }
            if (BizUtils.isDebugEnabled()) {
                HLog.i("BizGiftItemComboView", "comboAnimatorListener:onAnimationEnd")
            }
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (BizUtils.isDebugEnabled()) {
                HLog.i("BizGiftItemComboView", "comboAnimatorListener:onAnimationStart")
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            if (BizUtils.isDebugEnabled()) {
                HLog.i("BizGiftItemComboView", "comboAnimatorListener:onAnimationCancel")
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            if (BizUtils.isDebugEnabled()) {
                HLog.i("BizGiftItemComboView", "comboAnimatorListener:onAnimationRepeat")
            }
        }
    }

    interface ComboListener {
        fun onComboFinished()
    }
}
