/*
 * Shows a gift animation on one or more engine screens and reports its life cycle to a
 * GiftListener. showOnSurface or showOnSurfaces stores the settings and adds the widget to the
 * engine, which then calls create. create builds a renderer with GiftRenderFactory and starts
 * playback. Renderer events come in through an inner listener that removes the widget and forwards
 * the outcome. Every callback to the caller is posted to VideoRenderEngine.mainHandler, and
 * onGiftBestTime comes from a timer started at create rather than from the renderer.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect
import android.util.Log
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.gift.GiftRenderBase
import com.bralefen.video_render.gift.GiftRenderFactory
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.SourceBaseSurface

/**
 *  video_render 目前 android 版礼物特效 widget
 */
class GiftWidget(val listener: GiftListener, override var zOrder2 : Int): BaseWidget(true, false, true) {

    private val tag = "GiftWidget"

    enum class GiftType{
        Gift_PngList,  // PNG 图片顺序播放
        Gift_VideoWebm, // Webm / H264 / vp8/9
        Gift_VideoH264, // Webm / H264 / vp8/9
    }

    /**
     * Callbacks for the caller; the post* helpers below deliver each one through
     * VideoRenderEngine.mainHandler.
     */
    interface GiftListener{
        fun onShowStart()
        fun onGiftBestTime()
        fun onShowSuccessed()
        fun onShowError()
    }

    private var giftPath : String? = null
    private var giftType : GiftType = GiftType.Gift_VideoWebm
    private var repeatTimes = 1
    private var audioMode  = true
    /**
     * Delay in milliseconds from a successful start to onGiftBestTime, so 3000 fires it three
     * seconds in unless showOnSurface passes another value.
     */
    private var screenShotTime = 3000L

    private var renderer: GiftRenderBase? = null

    /**
     * Kept as one instance so that removeFromEngine and onDestroy can cancel exactly this pending
     * post.
     */
    private val bestTimeRunnable = Runnable { postBestTime() }

    fun showOnSurface(type: GiftType, targetScreenSurface: TargetScreenSurface, path: String?, repeatTimes: Int, displayRect: Rect, screenShotTime: Long) {
        this.giftType = type
        this.giftPath = path
        this.repeatTimes = repeatTimes
        this.screenShotTime = screenShotTime
        // A square rect such as 500x500 is not width < height, so it is treated as landscape.
        val mode = if (displayRect.width() < displayRect.height()) { DisplayMode.PORTRAIT } else { DisplayMode.LANDSCAPE }
        VideoRenderEngine.addWidgetToScreen(this, targetScreenSurface, displayRect, mode)
    }

    /**
     * The same widget instance and the same settings are added to every surface in the array; an
     * empty array adds it to no screen.
     */
    fun showOnSurfaces(type: GiftType, targetScreenSurfaces: Array<TargetScreenSurface>, path: String?, repeatTimes: Int, displayRect: Rect, screenShotTime: Long) {
        this.giftType = type
        this.giftPath = path
        this.repeatTimes = repeatTimes
        this.screenShotTime = screenShotTime
        val mode = if (displayRect.width() < displayRect.height()) { DisplayMode.PORTRAIT } else { DisplayMode.LANDSCAPE }
        for (targetScreenSurface in targetScreenSurfaces) {
            VideoRenderEngine.addWidgetToScreen(this, targetScreenSurface, displayRect, mode)
        }
    }

    /**
     * Receives renderer events. For both end states, the caller is notified only inside the
     * removal callback, after the widget has been detached.
     */
    private val giftListener = object : com.bralefen.video_render.gift.GiftListener{
        override fun onShowError() {
            Log.e(tag, "onShowError $giftPath")
            LivingLog.logWithTag(tag, "onShowError $giftPath")
            VideoRenderEngine.removeWidgetWithCallback(this@GiftWidget, true) {
                VideoRenderEngine.mainHandler.post {
                    postShowError()
                }
            }
            // Runs right after the removal request and cancels the pending best-time post, so
            // onGiftBestTime cannot arrive after an error.
            removeFromEngine()
        }

        override fun onShowSuccessed() {
            LivingLog.logDebug(tag, "onShowSuccessed $giftPath")
            VideoRenderEngine.removeWidgetWithCallback(this@GiftWidget, true) {
                postShowSuccess()
            }
            removeFromEngine()
        }

        override fun onGiftBestTime() {
            // 因为动画的不确定性,改在播放时用定时器切换回调
        }

        override fun onShowStart() {
            postShowStart()
        }

    }

    /**
     * The engine calls this after the widget is added, so showOnSurface must already have set
     * giftType, giftPath and repeatTimes. A false result also removes the widget from the engine.
     */
    override fun create(): Boolean {
        super.create()

        var result = false

        renderer = GiftRenderFactory.create(giftType)

        renderer!!.setup(giftListener, null)
        // The audio mode flag is passed as setLooping here and in setAudioMode, so a value set
        // before create still reaches the new renderer.
        renderer?.setLooping(audioMode)
        result = renderer!!.startPlay(giftPath, repeatTimes)

        if (result) {
            // 设置定时器触发点图回调
            VideoRenderEngine.mainHandler.postDelayed(bestTimeRunnable, screenShotTime)

            // 播放成功后发回调
            postShowStart()

        } else {
            removeFromEngine()
        }

        return result
    }

    override fun layout(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode) {
        super.layout(targetScreenSurface, viewLayout, mode)
        LivingLog.logDebug(tag, "onSetSurfaceViewport $targetScreenSurface, " + " layout=$viewLayout, mode=$mode")
    }

    /**
     * Null until create has built the renderer.
     */
    override fun getSurface(): SourceBaseSurface? {
        return renderer?.getSurface()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so onGiftBestTime is not sent after the widget is destroyed.
        VideoRenderEngine.mainHandler.removeCallbacks(bestTimeRunnable)
        renderer?.release()
    }

    override fun setAudioMode(audioMode: Boolean) {
        this.audioMode = audioMode
        renderer?.setLooping(audioMode)
    }


    ///////////////////////////////////////////////////////////////////////////
    // 内部方法
    ///////////////////////////////////////////////////////////////////////////
    private fun removeFromEngine(){
        VideoRenderEngine.mainHandler.removeCallbacks(bestTimeRunnable)
        VideoRenderEngine.removeWidgetWithoutCallback(this, true)
    }

    private fun postBestTime(){
        VideoRenderEngine.mainHandler.post {
            listener.onGiftBestTime()
        }
    }

    fun postShowError(){
        VideoRenderEngine.mainHandler.post {
            listener.onShowError()
        }
    }

    fun postShowStart(){
        VideoRenderEngine.mainHandler.post {
            listener.onShowStart()
        }
    }

    fun postShowSuccess(){
        VideoRenderEngine.mainHandler.post {
            listener.onShowSuccessed()
        }
    }

    override fun release() {
        // Releases only the renderer; the best-time timer is cleared in onDestroy or
        // removeFromEngine.
        renderer?.release()
    }

    override fun toString(): String {
        return "GiftWidget(giftPath=$giftPath, type=$giftType)"
    }
}
