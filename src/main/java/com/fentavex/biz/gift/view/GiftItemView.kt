/*
 * Draws one gift cell: it binds the icon, name and price, marks the selected gift, and plays a
 * short scale pop when the model asks for it. A long press starts a CountDownWorker that ticks
 * every 200 ms, and each tick is passed to GiftItemListener as onComboTick. The longPressed flag
 * links startLongPress to finishLongPress, so onLongPressEnd is reported only after a press has
 * started. The host calls stopLongPress when the press is released.
 */
package com.fentavex.biz.gift.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.gift.R
import com.fentavex.biz.gift.data.BizGiftInfo
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.CountDownWorker
import com.fentavex.lib.utils.HLog
import java.util.concurrent.atomic.AtomicBoolean

class GiftItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), CountDownWorker.CountDownListener, View.OnLongClickListener {
    private var selectedOverlay: ViewGroup? = null
    private var iconView: SimpleDraweeView? = null
    private var nameText: TextView? = null
    private var amountText: TextView? = null
    private var longPressContainer: ViewGroup? = null
    private var animatedIcon: SimpleDraweeView? = null
    private var animatedAmountText: TextView? = null
    private var comboText: TextView? = null
    /**
     * Created with this view as its listener, so ticks arrive in onTick.
     */
    private val countDownWorker: CountDownWorker
    /**
     * Set by startLongPress and cleared by finishLongPress. It decides whether onLongPressEnd is
     * reported.
     */
    private val longPressed: AtomicBoolean
    private var animatorSet: AnimatorSet? = null
    var listener: GiftItemListener? = null

    init {
        countDownWorker = CountDownWorker(this)
        longPressed = AtomicBoolean(false)
    }

    override fun initLayoutViews() {
        selectedOverlay = findViewById(R.id.f4)
        iconView = findViewById(R.id.J4)
        nameText = findViewById(R.id.Bc)
        amountText = findViewById(R.id.Dc)
        longPressContainer = findViewById(R.id.e4)
        animatedIcon = findViewById(R.id.K4)
        animatedAmountText = findViewById(R.id.Ec)
        comboText = findViewById(R.id.Cc)
    }

    override fun getLayoutId(): Int = R.layout.R

    /**
     * Notifies the listener before raising the flag, so a finishLongPress called from inside
     * onLongPressStart would report no end.
     */
    fun startLongPress() {
        if (listener != null) {
            listener!!.onLongPressStart()
        }
        longPressed.set(true)
    }

    fun stopLongPress() {
        // Ticking is paused first, so no onComboTick arrives after onLongPressEnd.
        countDownWorker.pause()
        finishLongPress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticking and the scale animation, but leaves longPressed as it is.
        countDownWorker.pause()
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }
    }

    fun finishLongPress() {
        // Because the flag is cleared afterwards, a second call without a new press reports
        // nothing.
        if (longPressed.get() && listener != null) {
            listener!!.onLongPressEnd()
        }
        longPressed.set(false)
    }

    /**
     * Any run already going is paused before a new one starts, so two runs never overlap.
     * Returning true consumes the long press, so a normal click is not also delivered.
     */
    override fun onLongClick(v: View?): Boolean {
        // Ticks every 200 ms until the press is released
        countDownWorker.pause()
        // The count is Int.MAX_VALUE, so in practice the run is ended by pause and not by counting
        // down.
        countDownWorker.start(Int.MAX_VALUE, 200)
        startLongPress()
        return true
    }

    override fun onTick(times: Int) {
        if (BizUtils.isDebugEnabled()) {
            HLog.i("GiftItemView", "combo:times:$times")
        }
        // Called on every tick whatever the times value; times is only logged.
        if (listener != null) {
            listener!!.onComboTick()
        }
    }

    override fun onFinish() {}

    /**
     * The static and animated icon and price get the same values, so they match whichever one is
     * shown.
     */
    fun bindGift(model: BizGiftInfo, isSelectedGift: Boolean) {
        ImageLoader.load(iconView, model.icon)
        nameText?.text = model.giftname
        amountText?.text = StringUtils.getString(R.string.gift_amount_format, model.amount)
        ImageLoader.load(animatedIcon, model.icon)
        animatedAmountText?.text = StringUtils.getString(R.string.gift_amount_format, model.amount)
        // The overlay is hidden for the selected gift and shown for all the others.
        selectedOverlay?.visibility = if (isSelectedGift) INVISIBLE else VISIBLE
        // Shown only for the selected gift while the listener does not report combo enabled
        val comboVisible = !(listener != null && listener!!.isComboEnabled()) && isSelectedGift
        // For example, a selected gift with no listener shows the container, a selected gift whose
        // listener reports combo enabled hides it, and an unselected gift always hides it.
        longPressContainer?.visibility = if (comboVisible) VISIBLE else INVISIBLE

        if (model.needShowAnim) {
            // The flag is cleared before playing, so binding the same model again does not replay
            // the pop.
            model.needShowAnim = false
            playScaleAnimation()
        }
    }


    /**
     * Both axes go 0.85 → 1.05 → 1.0 over 200 ms. The field keeps only the newest set, and that
     * set is the one cancelled on detach.
     */
    fun playScaleAnimation() {
        val icon = animatedIcon ?: return
        val scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 0.85f, 1.05f, 1.0f)
            .setDuration(200)
        val scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0.85f, 1.05f, 1.0f)
            .setDuration(200)
        animatorSet = AnimatorSet()
        animatorSet!!.playTogether(scaleX, scaleY)
        animatorSet?.start()
    }


    interface GiftItemListener {
        fun onLongPressStart()

        fun onLongPressEnd()

        fun isComboEnabled(): Boolean

        fun onComboTick()
    }
}
