/*
 * Login panel that offers one-key login or login with another phone number, forwarding taps on its
 * two buttons to a listener. showWithAnimation makes the panel visible, fades and slides its four
 * children up in a cascade, and starts a countdown whose ticks swap the flash icon.
 * hideWithAnimation fades and drops the whole panel, pauses the countdown, and reports onHidden
 * once. Detaching cancels both animators and pauses the countdown.
 */
package com.pelvevio.login.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener
import com.fentavex.lib.utils.CountDownWorker

/**
 * 登录界面的登录方式选择（一键登录 外加 其他手机号登录）
 */
class LoginChooseMethod @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener, CountDownWorker.CountDownListener {
    /**
     * Child views stay null until initLayoutViews binds them, so the show animation and
     * setPhoneNum act on nothing before that.
     */
    var flashIcon: ImageView? = null
    var phoneNumView: TextView? = null
    var onekeyLoginButton: View? = null
    var anotherPhoneButton: TextView? = null
    /**
     * Each show or hide call builds a new set; they are kept so onDetachedFromWindow can cancel
     * whichever one is running.
     */
    var showAnimator: AnimatorSet? = null
    var hideAnimator: AnimatorSet? = null


    /**
     * Pixel offset below the resting place from which each child slides up to 0 when shown.
     */
    val translationDistance = 180f
    val animDuration: Long = 500

    interface LoginMethodListener {
        fun onOneKeyLogin()
        fun onOtherPhoneLogin()
    }

    interface ChooseMethodHideListener {
        fun onHidden()
    }

    /**
     * Receives taps routed by onClick; with no listener set, a tap is only passed to Tracker.
     */
    var listener: LoginMethodListener? = null


    override fun getLayoutId(): Int = R.layout.login_choose_method

    override fun initLayoutViews() {
        flashIcon = findViewById(R.id.img_flash_icon)
        phoneNumView = findViewById(R.id.tv_cur_phonenum)
        onekeyLoginButton = findViewById(R.id.btn_onekey_login)
        onekeyLoginButton?.setOnClickListener(this)
        anotherPhoneButton = findViewById(R.id.btn_login_another_phonenum)
        anotherPhoneButton?.setOnClickListener(this)
    }

    /**
     * Fades the panel from opaque to clear while moving it 100 px down, both over animDuration,
     * and pauses the icon countdown at once rather than after the fade.
     */
    fun hideWithAnimation(listener: ChooseMethodHideListener? = null) {
        hideAnimator = AnimatorSet()

        val animator1 = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f)?.apply {
            addListener(object : SimpleAnimatorListener() {
                // Android calls onAnimationCancel and then onAnimationEnd on a cancelled animator,
                // so this flag keeps onHidden to one call per hide.
                private var notified = false

                override fun onAnimationEnd(animation: Animator) {
                    // GONE is set on both end and cancel, so a hide cut short, for example by
                    // detaching, still takes the panel out of layout.
                    visibility = GONE
                    if (!notified) { notified = true; listener?.onHidden() }
                }

                override fun onAnimationCancel(animation: Animator) {
                    visibility = GONE
                    if (!notified) { notified = true; listener?.onHidden() }
                }

            })
            duration = animDuration
        }

        val animator2 = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, 100f)?.apply {
            duration = animDuration
        }

        hideAnimator?.play(animator1)?.with(animator2)

        hideAnimator?.start()

        stopCountDown()
    }

    /**
     * Each child fades in and rises from translationDistance, with delays and durations set so
     * each view's slide ends with its fade: flash icon at 460 ms, phone number at 30+570=600 ms,
     * one-key button at 100+640=740 ms, other-phone button at 170+700=870 ms. This gives a
     * top-to-bottom cascade.
     */
    fun showWithAnimation() {
        // Set before animating because a finished hide leaves the panel GONE.
        visibility = VISIBLE
        showAnimator = AnimatorSet()

        val animator_alpha1 = ObjectAnimator.ofFloat(flashIcon, ALPHA, 0f, 1f)?.apply {
            duration = animDuration - 40
        }
        val animator_translation1 =
            ObjectAnimator.ofFloat(flashIcon, TRANSLATION_Y, translationDistance, 0f)?.apply {
                duration = animDuration - 40
            }
        val animator_alpha2 = ObjectAnimator.ofFloat(phoneNumView, ALPHA, 0f, 1f)?.apply {
            duration = animDuration + 100
        }
        val animator_translation2 =
            ObjectAnimator.ofFloat(phoneNumView, TRANSLATION_Y, translationDistance, 0f)?.apply {
                duration = animDuration + 70
                startDelay = 30
            }

        val animator_alpha3 = ObjectAnimator.ofFloat(onekeyLoginButton, ALPHA, 0f, 1f)?.apply {
            duration = animDuration + 240
        }
        val animator_translation3 =
            ObjectAnimator.ofFloat(onekeyLoginButton, TRANSLATION_Y, translationDistance, 0f)?.apply {
                duration = animDuration + 140
                startDelay = 100
            }

        val animator_alpha4 = ObjectAnimator.ofFloat(anotherPhoneButton, ALPHA, 0f, 1f)?.apply {
            duration = animDuration + 370
        }
        val animator_translation4 =
            ObjectAnimator.ofFloat(anotherPhoneButton, TRANSLATION_Y, translationDistance, 0f)?.apply {
                duration = animDuration + 200
                startDelay = 170
            }

        // All eight animators start together; the stagger comes only from their startDelay and
        // duration values.
        showAnimator
            ?.play(animator_alpha1)
            ?.with(animator_translation1)
            ?.with(animator_alpha2)
            ?.with(animator_translation2)
            ?.with(animator_alpha3)
            ?.with(animator_translation3)
            ?.with(animator_alpha4)
            ?.with(animator_translation4)

        showAnimator?.start()

        startCountDown()
    }

    fun setPhoneNum(phoneNum: String?) {
        phoneNumView?.text = phoneNum
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view returns before dispatch; ids other than the two buttons do nothing.
        when (v?.id ?: return) {
            R.id.btn_onekey_login -> listener?.onOneKeyLogin()
            R.id.btn_login_another_phonenum -> listener?.onOtherPhoneLogin()
        }
    }

    /**
     * Cancelling here stops the animators from writing to a detached view; a pending hide still
     * reports onHidden through its cancel callback.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        stopCountDown()
    }

    /**
     * This view is the worker's listener, so the worker's ticks arrive in onTick below.
     */
    val countDownWorker = CountDownWorker(this)
    /**
     * Swaps the flash icon by tick parity: even counts show the astronaut drawable and odd counts
     * show the phone drawable.
     */
    override fun onTick(times: Int) {
        flashIcon?.setImageResource(
            if (times % 2 == 0) R.drawable.register_icon_astronaut else R.drawable.register_icon_phone
        )
    }

    override fun onFinish() {

    }

    /**
     * Called at the end of showWithAnimation with Int.MAX_VALUE as the count; hide and detach call
     * stopCountDown so ticks stop changing the icon.
     */
    fun startCountDown() {
        countDownWorker.start(Int.MAX_VALUE, 1500)
    }

    fun stopCountDown() {
        countDownWorker.pause()
    }

}
