/*
 * Plays a teen-mode feed item full screen with a background image, a continuously rotating cover
 * and the item's music. It listens on the event bus, so the music pauses when TeenManager shows
 * the verify dialog and resumes after a TeenModeVerifySuccessEvent. The system back button is
 * disabled, so the close button is the way out. The player is released both when finishing and
 * when destroyed.
 */
package com.pelvevio.teen

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.event.TeenModeVerifyShowEvent
import com.fentavex.biz.base.event.TeenModeVerifySuccessEvent
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.biz.feed.data.LiveFeedTeen
import com.pelvevio.manager.EventBusManager
import com.pelvevio.shengjian.manager.MineAudioPlayer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeenRoomActivity : BizBaseActivity() {
    companion object {
        private const val TAG = "TeenRoomActivity"

        /**
         * Records the click with Tracker, then finishes, which also releases the player.
         */
        private fun onCloseClick(activity: TeenRoomActivity, v: View) {
            Tracker.onClick(v)
            activity.finish()
        }
    }

    private var bgImage: SimpleDraweeView? = null
    private var closeButton: ImageView? = null
    private var coverImage: SimpleDraweeView? = null
    private var feed: LiveFeedTeen? = null
    private var player: MineAudioPlayer? = null

    /**
     * Releasing here stops the audio as soon as the screen starts closing; the later call from
     * onDestroy finds player null and does nothing.
     */
    override fun finish() {
        super.finish()
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        EventBusManager.getInstance().defaultBus.unregister(this)
    }

    /**
     * Left empty so that the system back button never leaves this screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the intent checks, so onDestroy unregisters even when the
        // screen finishes early. The isRegistered check avoids EventBus rejecting a second
        // registration.
        if (!EventBusManager.getInstance().defaultBus.isRegistered(this)) {
            EventBusManager.getInstance().defaultBus.register(this)
        }
        ImmersionBar.with(this).fullScreen(true).init()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        // The item comes from the "data" Parcelable extra. Without it, the screen finishes before
        // inflating a layout, so bindFeed never runs.
        feed = intent.getParcelableExtra("data")
        if (feed == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_teen_room)
        bgImage = findViewById(R.id.iv_bg)
        closeButton = findViewById(R.id.iv_close)
        coverImage = findViewById(R.id.iv_cover)
        closeButton?.setOnClickListener { v -> onCloseClick(this, v) }
        bindFeed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TeenModeVerifyShowEvent?) {
        pausePlayerIfStarted()
    }

    private fun pausePlayerIfStarted() {
        // Only a STARTED player is paused and only a PAUSED one resumed, so these events never
        // start audio that was stopped, released or never played.
        if (player?.status == MineAudioPlayer.Status.STARTED) {
            player?.pause()
        }
    }

    private fun resumePlayerIfPaused() {
        if (player?.status == MineAudioPlayer.Status.PAUSED) {
            player?.resume()
        }
    }

    private fun releasePlayer() {
        player?.stop()
        player?.release()
        player = null
    }

    private fun bindFeed() {
        val feed = feed ?: return
        // The cover, background and music are each optional, and a null field is simply skipped.
        val cover = feed.cover
        if (cover != null) {
            ImageLoader.load(coverImage, cover)
        }
        val background = feed.background_img
        if (background != null) {
            ImageLoader.load(bgImage, background)
        }
        val view = coverImage
        if (view != null) {
            // Pivots at half the view's own width and height, so the cover spins around its
            // centre.
            val rotateAnimation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 8000 // 设置动画持续时间，单位为毫秒
            rotateAnimation.repeatCount = Animation.INFINITE // 设置动画重复次数，INFINITE表示无限循环
            rotateAnimation.interpolator =
                LinearInterpolator() // 设置插值器，匀速旋转

            // 开始动画
            view.startAnimation(rotateAnimation)
        }
        val music = feed.music
        if (music != null) {
            playMusic(music)
        }
    }

    /**
     * Reuses an existing player but replaces its listener on every call; an empty path plays
     * nothing.
     */
    private fun playMusic(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        if (player == null) {
            player = MineAudioPlayer()
        }
        player?.setListener(object : MineAudioPlayer.OnMediaPlayListener {
            override fun onCompletion() {
                player?.resume()
            }

            override fun onError() {
            }

            override fun onStart() {
            }
        })
        player?.play(path)
    }

    /**
     * Pairs with the verify show event above: audio paused for verification resumes once
     * verification succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TeenModeVerifySuccessEvent?) {
        resumePlayerIfPaused()
    }
}
