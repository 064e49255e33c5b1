/*
 * Identity card shown on the login screen. showCard fades the card in over 500 ms and swings its
 * content back and forth, without end, around the point where the handle joins the card. It also
 * reveals three star animations in turn at 0, 400 and 700 ms. The later stars are shown through
 * delayed messages on a WeakHandler. Detaching removes the pending messages and cancels the swing.
 */
package com.pelvevio.login.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.lib.utils.WeakHandler

/**
 * 登录界面的 身份卡片
 */
class LoginIdCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomConstraint(context, attrs, defStyleAttr), WeakHandler.IHandler {
    var nicknameView: TextView? = null
    /**
     * The star views start GONE in initLayoutViews; only showCard and handleMessage make them
     * visible.
     */
    var starView0: LottieAnimationView? = null
    var starView1: LottieAnimationView? = null
    var starView2: LottieAnimationView? = null
    /**
     * Created on the first showCard and reused on later calls; it must be cancelled on detach
     * because its rotation never ends on its own.
     */
    var cardAnimator: AnimatorSet? = null
    var cardContainer: ViewGroup? = null

    override fun getLayoutId(): Int = R.layout.login_id_card

    override fun initLayoutViews() {
        cardContainer = findViewById(R.id.card_content_container)
        nicknameView = findViewById(R.id.tv_idcard_nickname)
        starView0 = findViewById(R.id.lottie_star0)
        starView0?.visibility = GONE
        starView1 = findViewById(R.id.lottie_star1)
        starView1?.visibility = GONE
        starView2 = findViewById(R.id.lottie_star2)
        starView2?.visibility = GONE
    }

    fun setNickname(userNickname: String?) {
        nicknameView?.text = userNickname
    }

    fun showCard() {
        visibility = VISIBLE
        starView0?.visibility = VISIBLE
        // Stars 1 and 2 appear 400 ms and 700 ms after this call, when handleMessage receives
        // these messages.
        handler.sendEmptyMessageDelayed(MSG_SHOW_STAR1, 400)
        handler.sendEmptyMessageDelayed(MSG_SHOW_STAR2, 700)
        if (null == cardAnimator) {
            cardAnimator = AnimatorSet()
        }
        val alpha = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f)
        alpha.duration = 500
        // 旋转轴心设置为卡片的手柄连接处
        cardContainer?.pivotX = (DisplayUtils.getDimensionPixelSize(R.dimen.login_dialogue_idcard_width) / 2).toFloat()
        cardContainer?.pivotY = DisplayUtils.getDimensionPixelSize(R.dimen.login_idcard_handle_join_ypos).toFloat()
        // Preset to 3 degrees, the rotation's start value, so the card does not jump before the
        // first animation frame.
        cardContainer?.rotation = 3f
        // Swings from 3 to -4 degrees over 1000 ms, then reverses back, repeating forever and
        // easing in and out at both ends.
        val rotate = ObjectAnimator.ofFloat(cardContainer, ROTATION, 3f, -4f)
        rotate.interpolator = AccelerateDecelerateInterpolator()
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.repeatMode = ValueAnimator.REVERSE
        rotate.duration = 1000
        cardAnimator?.play(rotate)?.with(alpha)
        cardAnimator?.start()
    }

    private val handler = WeakHandler(this)
    /**
     * Null messages are dropped; any what other than the two star codes is ignored.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what ?: return) {
            MSG_SHOW_STAR1 -> starView1?.visibility = VISIBLE
            MSG_SHOW_STAR2 -> starView2?.visibility = VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending star messages are removed so they cannot make stars visible after detach.
        handler.removeMessages(MSG_SHOW_STAR1)
        handler.removeMessages(MSG_SHOW_STAR2)
        cardAnimator?.cancel()
    }

    /**
     * Message codes for the delayed star reveals; they only need to differ from each other on this
     * handler.
     */
    companion object {
        const val MSG_SHOW_STAR1 = 101
        const val MSG_SHOW_STAR2 = 102
    }
}
