/*
 * Manages a SurfaceTexture-backed surface that a video render item draws into, and reports either
 * its first frame or a first-frame timeout. initRenderItem must run first. It stores the item and
 * its info, initialises the base surface with the texture listener and a main-looper handler, and
 * schedules a timeout message. When the texture is created, the listener picks the buffer size
 * from the item's video size, then attaches and starts the item. Each available frame cancels the
 * timeout and feeds the one-time first-frame callback and the per-frame listener; a separate map
 * records visibility per target surface.
 */
package com.bralefen.video_render.widget

import android.graphics.SurfaceTexture
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.bralefen.video_render.IVideoRenderItem
import com.bralefen.video_render.IWarningListener
import com.bralefen.video_render.RenderItemInfo
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.WeakHandler
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.SurfaceTextureBaseSurface

internal class LiveWidgetSurface(
    val surfaceListener: LiveWidgetSurfaceListener
) : SurfaceTextureBaseSurface(
), WeakHandler.IHandler {
    interface LiveWidgetSurfaceUpdateFrameListener {
        fun onFrameUpdated()
    }

    interface LiveWidgetSurfaceListener {
        fun onFirstFrameAvailable()
    }

    /**
     * Called on every available frame, after the first-frame check.
     */
    var updateFrameListener: LiveWidgetSurfaceUpdateFrameListener? = null
    /**
     * Only read when the texture is created, where it is passed to the item through setLandMode.
     */
    var landMode = false
    private var renderItem: IVideoRenderItem? = null
    private var renderItemInfo: RenderItemInfo? = null
    private var surfaceTexture: SurfaceTexture? = null
    private val tag: String = "LiveWidgetSurface"
    private var handler: WeakHandler = WeakHandler(this, Looper.getMainLooper())

    /**
     * Identifies the timeout message in handleMessage and in removeMessages.
     */
    private val messageWhat = 6
    /**
     * Used both as the delay for the timeout message and as the elapsed-time threshold in
     * checkFirstFrameTimeout.
     */
    private val timeout = 3000L
    private var pendingFirstFrame = true

    /**
     * The 720x1280 defaults stay in use unless the render item reports a positive video width and
     * height.
     */
    var width = 720
    var height = 1280
    private var startTime: Long = 0L

    /**
     * Visibility last set per target surface; targets never set are treated as visible by
     * isVisableOnTarget.
     */
    private val visibilityMap = HashMap<BaseSurface?, Boolean>(3)

    private val surfaceTextureListener: SurfaceTextureBaseSurface.SurfaceTextureListener =
        object : SurfaceTextureBaseSurface.SurfaceTextureListener {
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                // Any frame cancels the pending timeout message, so the timeout warning can only
                // fire before the first frame arrives.
                handler.removeMessages(messageWhat)
                // The callback needs info to be set, and the flag is cleared so it fires once
                // until initRenderItem, texture creation or resetPendingFirstFrame re-arms it.
                if (pendingFirstFrame && renderItemInfo != null) {
                    pendingFirstFrame = false
                    surfaceListener.onFirstFrameAvailable()
                }
                updateFrameListener?.onFrameUpdated()
            }

            override fun onSurfaceTextureCreated(surfaceTexture: SurfaceTexture) {

                this@LiveWidgetSurface.surfaceTexture = surfaceTexture
                LivingLog.a(
                    tag,
                    "onSurfaceTextureCreated mSurfaceTextureListener=$this this=$this@LiveWidgetSurface"
                )
                // Without an item and info there is nothing to attach, so the surface hands itself
                // back to the engine for release.
                if (renderItem == null && renderItemInfo == null) {
                    LivingLog.a(
                        tag,
                        "onSurfaceTextureCreated mRenderItem == null && mRenderItemInfo == null release. this=$this@LiveWidgetSurface"
                    )
                    VideoRenderEngine.a.K0 {
                        VideoRenderEngine.a.I().releaseBaseSurface(this@LiveWidgetSurface)
                    }
                    return
                }

                pendingFirstFrame = true
                val renderWidth = renderItem?.let { it.videoWidth } ?: 0
                val renderHeight = renderItem?.let { it.videoHeight } ?: 0
                // Both sides must be positive, e.g. a 1920x1080 video sets width 1920 and height
                // 1080, while a 0x1080 report keeps the previous 720x1280.
                if (renderWidth > 0 && renderHeight > 0) {
                    width = renderWidth
                    height = renderHeight
                }
                // Posted so that it runs later on the main looper, after width and height have
                // been chosen above.
                handler.post { applyBufferSize(surfaceTexture, this@LiveWidgetSurface) }
                VideoRenderEngine.a.K0 {
                    setSurfaceSize(width, height)
                }
                try {
                    // Exceptions from setup or start are printed and swallowed, so texture
                    // creation still completes.
                    renderItem?.let {
                        it.setRenderInfo(renderItemInfo)
                        it.attach(surfaceTexture, width, height)
                        it.cameraControl
                        it.setLandMode(landMode)

                        it.start(
                            0
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            private fun applyBufferSize(
                surfaceTexture: SurfaceTexture,
                surface: LiveWidgetSurface
            ) {
                // Skipped when the texture was already destroyed or the size is not positive;
                // errors from setDefaultBufferSize are swallowed.
                if (surface.surfaceTexture != null && surface.width > 0 && surface.height > 0) {
                    try {
                        surface.surfaceTexture?.setDefaultBufferSize(
                            surface.width,
                            surface.height
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                // The item is told the size even when the buffer size could not be applied.
                if (surface.renderItem != null) {
                    surface.renderItem!!.onSurfaceTextureSizeChanged(surface.width, surface.height)
                }
            }

            override fun onSurfaceTextureUpdating(surfaceTexture: SurfaceTexture) {

            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                // Drops the timeout message and any posted applyBufferSize call.
                handler.removeCallbacksAndMessages(null)
                // With an item, the texture goes to its detach; only without one is it released
                // here.
                if (renderItem != null) {
                    renderItem?.detach(surfaceTexture)
                } else {
                    surfaceTexture.release()
                }
                this@LiveWidgetSurface.surfaceTexture = null
                return false
            }
        }

    override fun setViewportOnTarget(
        targetSurface: BaseSurface?,
        displayMode: BaseRender.DisplayMode,
        viewportX: Int,
        viewportY: Int,
        viewportWidth: Int,
        viewportHeight: Int
    ): Int {
        // A null target returns -1 without reaching the base class.
        return if (targetSurface == null) -1 else super.setViewportOnTarget(
            targetSurface,
            displayMode,
            viewportX,
            viewportY,
            viewportWidth,
            viewportHeight
        )
    }

    override fun setVisibleOnTarget(targetSurface: BaseSurface?, visible: Boolean): Int {
        if (targetSurface == null) {
            Log.e(
                tag,
                "setVisibleOnTarget targetSurface=null",
                NullPointerException("log")
            )
            return -1
        }
        // Visibility is recorded after the base call whatever result it returns.
        val res = super.setVisibleOnTarget(targetSurface, visible)
        try {
            visibilityMap[targetSurface] = visible
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    fun isVisableOnTarget(targetSurface: BaseSurface?): Boolean {
        return try {
            visibilityMap[targetSurface] ?: true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    override fun release() {
        super.release()
    }

    /**
     * The exception is only there to log a stack trace of the caller.
     */
    override fun setSurfaceSize(width: Int, height: Int): Int {
        LivingLog.j(
            tag,
            "setSurfaceSize w=$width h=$height mSurfaceTexture=$surfaceTexture tid=" + Thread.currentThread().id,
            Exception("log")
        )
        this.width = width
        this.height = height
        // Before the texture exists this only stores the size, which applyBufferSize later applies
        // to the texture.
        surfaceTexture?.setDefaultBufferSize(width, height)
        return super.setSurfaceSize(width, height)
    }

    /**
     * @return 0 success  -1 error
     */
    fun initRenderItem(item: IVideoRenderItem?, info: RenderItemInfo?): Int {
        // Both arguments are required; nothing is stored when either is null.
        if (item == null || info == null) {
            LivingLog.c(tag, "init error.  item=$item  info=$info")
            return -1
        }
        renderItem = item
        renderItemInfo = info
        pendingFirstFrame = true
        // A negative result from the base init returns -1, but the item and info have already been
        // stored.
        if (super.init(handler, surfaceTextureListener) < 0) {
            return -1
        }
        setSurfaceSize(width, height)
        startTime = System.currentTimeMillis()
        // Removing first keeps only one timeout message pending when initRenderItem is called
        // again.
        handler.removeMessages(messageWhat)
        handler.sendEmptyMessageDelayed(messageWhat, timeout)
        return 0
    }

    override fun handleMessage(msg: Message?) {
        val what = msg?.what
        // Only the timeout message is handled; a null message or any other what is ignored.
        if (what != null && what == messageWhat) {
            checkFirstFrameTimeout()
        }
    }

    private fun checkFirstFrameTimeout() {
        try {
            // With initRenderItem at t=1000 the message fires near t=4000, giving 3000 elapsed,
            // which is not below the timeout, so the check goes on.
            if (System.currentTimeMillis() - startTime < timeout) {
                return
            }
            // No warning is sent when there is no warning listener or info, or when info.sn is
            // empty.
            val listener: IWarningListener = VideoRenderEngine.a.W() ?: return
            val info = renderItemInfo ?: return
            if (TextUtils.isEmpty(info.sn)) return
            listener.onPlayerFirstFrameTimeout(
                info.sn
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Re-arms only the first-frame callback; it does not schedule a new timeout message.
     */
    fun resetPendingFirstFrame() {
        pendingFirstFrame = true
    }
}
