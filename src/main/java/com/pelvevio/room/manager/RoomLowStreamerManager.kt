/*
 * Shows queued streamer entries one at a time as a banner that slides in from the right, stays on
 * screen, then slides out to the left before the next entry appears. Callers push entries through
 * the enqueue methods, which trim the queue and call showNext. showNext takes the head and sets
 * busy, and the slide-out listener clears busy and calls showNext again, so the queue drains as a
 * chain of animation callbacks. setupViews must run, through onCreate, before anything is shown,
 * because the views and both animations are only assigned there.
 */
package com.pelvevio.room.manager

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.anim.SimpleAnimationListener
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.push.R
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomSimpleStreamerInfo
import com.widget.shapeview.layout.ShapeRelativeLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

class RoomLowStreamerManager(ctx: Context) : RoomBaseManager(ctx), IRoomLifecycle {
    private var layout: RelativeLayout? = null
    private var bgLayout: ShapeRelativeLayout? = null
    private var avatarView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var tipView: TextView? = null
    private var actionButton: AppCompatButton? = null
    private var slideIn: TranslateAnimation? = null
    private var slideOut: TranslateAnimation? = null
    /**
     * Receives button taps from the banner; it is set by create before onCreate and cleared in
     * onDestroy.
     */
    var listener: RoomStreamerListener? = null
    /**
     * Set by showNext and cleared once the banner is hidden after its slide-out. While it is true,
     * showNext returns early, so only one banner is on screen.
     */
    private var busy = false
    /**
     * FIFO of entries waiting to be shown; the head is removed when it is displayed, not when its
     * banner finishes.
     */
    private val queue = LinkedList<RoomSimpleStreamerInfo>()
    private var disposables = CompositeDisposable()

    /**
     * A new room drops every entry still waiting from the old one, unless the manager is already
     * destroyed; a banner already on screen finishes its cycle.
     */
    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        if (getDestroyedFlag().get()) {
            return
        }
        queue.clear()
    }

    /**
     * A null entry is ignored without triggering showNext; otherwise the entry joins the tail and
     * may start showing at once.
     */
    fun enqueueStreamer(streamer: RoomSimpleStreamerInfo?) {
        if (streamer == null) {
            return
        }
        queue.add(streamer)
        trimQueue()
    }

    /**
     * A null list does nothing, but an empty list still goes through trimQueue and so can start a
     * pending banner.
     */
    fun enqueueStreamers(list: List<RoomSimpleStreamerInfo>?) {
        if (list == null) {
            return
        }
        if (!list.isEmpty()) {
            queue.addAll(list)
        }
        trimQueue()
    }

    fun trimQueue() {
        // Once the queue grows too long, drop the oldest entries and keep the newest ten
        if (queue.size >= 50) {
            val iterator = queue.iterator()
            var i = 0
            // With 50 entries queued, removeCount is 40, so the 40 oldest go and the 10 newest
            // stay; with 49 nothing is removed.
            val removeCount = queue.size - 10
            while (i < removeCount) {
                iterator.next()
                iterator.remove()
                i++
            }
        }
        // Every enqueue ends here, so adding entries is what starts the banner chain when nothing
        // is showing.
        showNext()
    }

    fun setupViews() {
        layout = findView(R.id.G1)
        bgLayout = findView(com.jalmeren.umi.R.id.shape_bg)
        avatarView = findView(com.jalmeren.umi.R.id.iv_img)
        nameView = findView(R.id.ya)
        tipView = findView(com.jalmeren.umi.R.id.tv_tip)
        actionButton = findView(com.jalmeren.umi.R.id.tv_click)
        // Moves the banner from one full own width to the right back to its resting place, over
        // 600 ms.
        slideIn = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        ).apply {
            duration = 600
        }
        // Keeps the banner at its end position after the animation, so it does not jump back off
        // screen.
        slideIn?.let {
            it.fillAfter = true
        }
        slideIn?.let {
            it.interpolator = DecelerateInterpolator()
        }
        slideIn?.let {
            it.setAnimationListener(object :SimpleAnimationListener() {
                private fun startSlideOut() {
                    layout?.startAnimation(slideOut)
                }
                // The banner stays fully visible for 3000 ms before sliding out, so each entry is
                // on screen about 4.2 s including both animations.
                override fun onAnimationEnd(animation: Animation?) {
                    layout?.postDelayed({
                        startSlideOut()
                    }, 3000)
                }
            })
        }
        // Moves the banner from its resting place to one full own width to the left, over 500 ms.
        slideOut = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        ).apply {
            duration = 500
        }
        slideOut?.let {
            it.fillAfter = true
        }
        slideOut?.let {
            it.interpolator = LinearInterpolator()
        }
        slideOut?.let {
            it.setAnimationListener(object : SimpleAnimationListener() {
                // Hiding and clearing the animation resets the banner, and clearing busy before
                // calling showNext is what lets that call take the next entry.
                private fun hideAndAdvance() {
                    layout?.visibility = View.GONE
                    layout?.clearAnimation()
                    busy = false
                    this@RoomLowStreamerManager.showNext()
                }

                override fun onAnimationEnd(animation: Animation?) {
                    layout?.postDelayed({
                        hideAndAdvance()
                    }, 100)
                }
            })
        }
    }

    fun showNext() {
        if (queue.isEmpty()) {
            return
        }
        if (busy) {
            return
        }
        // After the two guards the poll cannot return null; the Elvis return only keeps the type
        // non-null.
        val streamer = queue.poll() ?: return
        busy = true
        // One RGB value with alpha falling from opaque to fully transparent, giving the background
        // a gradient that fades out.
        val newInt = intArrayOf(
            Color.parseColor("#EFA6FF"),
            Color.parseColor("#eeEFA6FF"),
            Color.parseColor("#bbEFA6FF"),
            Color.parseColor("#00EFA6FF")
        )
        bgLayout?.shapeDrawableBuilder?.setSolidGradientColors(*newInt)?.applyBackground()
        ImageLoader.load(avatarView, streamer.userInfo?.avatar)
        // A missing user or nickname shows an empty name instead of leaving the previous banner's
        // text.
        nameView?.text = streamer.userInfo?.nickname ?: ""
        tipView?.text = streamer.tipMsg
        tipView?.typeface = BizFontUtils.getMediumTypeface()
        // TextUtils.isEmpty treats null and "" alike, so entries without button text show no
        // button.
        actionButton?.visibility = if (TextUtils.isEmpty(streamer.btnText)) View.GONE else View.VISIBLE
        actionButton?.text = streamer.btnText
        actionButton?.typeface = BizFontUtils.getExtraBoldTypeface()
        // The listener is replaced on each banner, so a tap always reports the entry currently
        // shown.
        actionButton?.setOnClickListener {
            Tracker.onClick(it)
            listener?.onStreamerClicked(streamer)
        }
        layout?.visibility = View.VISIBLE
        layout?.startAnimation(slideIn)
    }

    override fun onCreate() {
        this.disposables = CompositeDisposable()
        // The layout must be set before setupViews, since findView looks the views up in it.
        setLayoutRes(com.jalmeren.umi.R.layout.room_low_streamer_view)
        setupViews()
    }

    /**
     * Clearing the queue and listener stops further banners from starting and stops taps from
     * being reported.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
        queue.clear()
        disposables.dispose()
    }

    interface RoomStreamerListener {
        fun onStreamerClicked(streamer: RoomSimpleStreamerInfo?)
    }

    companion object {
        const val TAG = "RoomStreamerView"
        /**
         * Returns null for a null context; otherwise the listener is set before onCreate so it is
         * in place before any banner can be shown.
         */
        fun create(
            ctx: Context?,
            listener: RoomStreamerListener?
        ): RoomLowStreamerManager? {
            if (ctx == null) {
                return null
            }
            val streamerManager = RoomLowStreamerManager(ctx)
            streamerManager.listener = listener
            streamerManager.onCreate()
            return streamerManager
        }
    }
}
