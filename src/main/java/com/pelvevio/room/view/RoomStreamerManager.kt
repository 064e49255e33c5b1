/*
 * Shows queued streamer banners in a room, one at a time. enqueue and enqueueAll add entries and
 * trim the queue. showNext then polls the head, fills in the text, colours and icon, and slides
 * the banner in. When the in-animation ends, the slide-out is scheduled two seconds later. When
 * the out-animation ends, showing is cleared, the layout is hidden and showNext runs again. The
 * showing flag is what keeps two banners from starting at once. create builds the manager and runs
 * onCreate, which inflates the layout and binds the views that showNext fills.
 */
package com.pelvevio.room.view

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.anim.SimpleAnimationListener
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.utils.Utils
import com.fentavex.lib.utils.WeakHandler
import com.pelvevio.push.R
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.data.RoomStreamerInfo
import com.pelvevio.room.manager.IRoomLifecycle
import com.pelvevio.room.manager.RoomBaseManager
import com.pelvevio.room.manager.RoomDressUpManager
import com.widget.shapeview.layout.ShapeRelativeLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

class RoomStreamerManager(ctx: Context) : RoomBaseManager(ctx), IRoomLifecycle, WeakHandler.IHandler {

    companion object {
        const val TAG = "RoomStreamerView"

        /**
         * Returns null for a null context; otherwise the returned manager has already run
         * onCreate.
         */
        fun create(ctx: Context?, listener: RoomStreamerListener?): RoomStreamerManager? {
            if (ctx == null) {
                return null
            }
            val v = RoomStreamerManager(ctx)
            v.listener = listener
            v.onCreate()
            return v
        }
    }

    private var streamerLayout: RelativeLayout? = null
    private var shapeLayout: ShapeRelativeLayout? = null
    private var contentText: TextView? = null
    private var avatarView: SimpleDraweeView? = null
    /**
     * True from the moment a banner is polled until its slide-out has ended; showNext does nothing
     * while it is set.
     */
    private var showing = false
    var listener: RoomStreamerListener? = null

    private val handler = WeakHandler(this)
    private var disposables = CompositeDisposable()
    /**
     * FIFO of pending banners; it can hold nulls added through enqueueAll, which showNext skips.
     */
    private val streamerQueue = LinkedList<RoomStreamerInfo?>()

    override fun setRoomInfo(roomInfo: RoomInfo) {
        super.setRoomInfo(roomInfo)
        if (getDestroyedFlag().get()) {
            return
        }
        // Switching rooms drops banners still waiting, but a banner already on screen finishes its
        // animation.
        streamerQueue.clear()
    }

    override fun handleMessage(msg: Message?) {
    }

    fun enqueue(streamer: RoomStreamerInfo?) {
        if (streamer != null) {
            streamerQueue.add(streamer)
            trimQueue()
        }
    }

    /**
     * A null list is ignored; an empty list still triggers trimQueue and therefore a showNext
     * attempt.
     */
    fun enqueueAll(list: MutableList<RoomStreamerInfo?>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                streamerQueue.addAll(list)
            }
            trimQueue()
        }
    }

    /**
     * Trimming only starts at 50 entries: a queue of 55 loses its oldest 45 and keeps 10.
     * trimQueue always ends by calling showNext, so adding entries also starts the display when it
     * is idle.
     */
    fun trimQueue() {
        if (streamerQueue.size >= 50) {
            val iterator = streamerQueue.iterator()
            // drop the oldest entries, keeping the newest ten
            for (i in 0..<(streamerQueue.size - 10)) {
                iterator.next()
                iterator.remove()
            }
        }
        showNext()
    }

    private var inAnimation: TranslateAnimation? = null
    private var outAnimation: TranslateAnimation? = null
    fun initViews() {
        streamerLayout = findView(R.id.G1)
        shapeLayout = findView<ShapeRelativeLayout?>(com.jalmeren.umi.R.id.shape_bg)
        contentText = findView(com.jalmeren.umi.R.id.tv_content)
        avatarView = findView(com.jalmeren.umi.R.id.iv_icon)

        // Slides in from one full width to the right to the resting position over 500 ms, slowing
        // down at the end; fillAfter holds it there afterwards.
        inAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 500
        }
        inAnimation?.setFillAfter(true)
        inAnimation?.setInterpolator(DecelerateInterpolator())
        inAnimation?.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                // The banner stays on screen for 2000 ms before the slide-out begins.
                streamerLayout?.postDelayed({
                    streamerLayout?.startAnimation(outAnimation)
                }, 2000)
            }
        })

        // Slides out to one full width to the left over 500 ms at constant speed.
        outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 500
        }
        outAnimation?.setFillAfter(true)
        outAnimation?.setInterpolator(LinearInterpolator())
        outAnimation?.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                showing = false
                // After a 100 ms pause the layout is hidden and its animation cleared, so the next
                // slide-in starts from a clean state; then the queue advances.
                streamerLayout?.postDelayed({
                    streamerLayout?.visibility = View.GONE
                    streamerLayout?.clearAnimation()
                    showNext()
                }, 100)
            }
        })
    }

    fun showNext() {
        if (streamerQueue.isEmpty() || showing) {
            return
        }
        // A null head is consumed and the next entry is tried.
        val streamer = streamerQueue.poll() ?: return showNext()
        showing = true
        contentText?.text = streamer.content
        if (!TextUtils.isEmpty(streamer.cnt_colour)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. When
            // cnt_colour is empty, the colour and bold typeface from an earlier banner remain.
            contentText?.setTextColor(Color.parseColor(streamer.cnt_colour))
            contentText?.setTypeface(BizFontUtils.getBoldTypeface())
        }
        if (!streamer.bg_colour.isNullOrEmpty()) {
            val bgColorArray = streamer.bg_colour
            if (bgColorArray != null) {
                var i = 0
                // Each bg_colour entry becomes one stop of the background gradient, in list order.
                val colors = IntArray(bgColorArray.size)
                for (colour in bgColorArray) {
                    colors[i++] = Color.parseColor(colour)
                }
                shapeLayout?.shapeDrawableBuilder?.setSolidGradientColors(*colors)?.applyBackground()
            }
        }

        // The icon stays hidden unless a style is given and either its local dress-up file or img
        // is available; with no style, img is not used.
        avatarView?.visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(streamer.style)) {
            val localFilePath = RoomDressUpManager.instance.findJoinRoomStreamerFile(streamer.style)
            if (!TextUtils.isEmpty(localFilePath) && avatarView != null) {
                avatarView?.let {
                    val uri = Utils.getFileUri(localFilePath)
                    it.visibility = View.VISIBLE
                    it.setImageURI(uri)
                }
            } else if (!TextUtils.isEmpty(streamer.img) && avatarView != null) {
                avatarView?.let {
                    it.visibility = View.VISIBLE
                    ImageLoader.load(it, streamer.img)
                }
            }
        }

        streamerLayout?.visibility = View.VISIBLE
        streamerLayout?.startAnimation(inAnimation)
    }

    override fun onCreate() {
        // A fresh CompositeDisposable replaces any one that onDestroy has disposed, since a
        // disposed composite disposes anything added to it straight away.
        disposables = CompositeDisposable()
        setLayoutRes(com.jalmeren.umi.R.layout.room_streamer_view)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        // Emptying the queue ends the chain of showNext calls after the current banner.
        streamerQueue.clear()
        disposables.dispose()
    }

    /**
     * Empty marker interface; listener is stored, but no method is ever called on it.
     */
    interface RoomStreamerListener
}
