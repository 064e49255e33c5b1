/*
 * Plays an H.264 video from a path through an H264VideoBaseSurface that is handed back to the
 * shared render engine's GL renderer when no longer needed. create builds and opens the surface,
 * attaches the optional state listener, and keeps the surface only when opening succeeds. The
 * playback methods forward to that surface and do nothing while none exists, and release gives it
 * back to the renderer. The z-order is held locally and can be changed after construction.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.gift.H264VideoBaseSurface
import com.bralefen.video_render.gift.IH5PlayStateListener
import com.bralefen.video_render.utils.RenderConfig
import com.bribenor.SourceBaseSurface

class H264VideoWidget(
        var path: String,
        var repeatTime: Int = 1,
        private var zOrder: Int,
        var listener: IH5PlayStateListener? = null
) : BaseWidget(true, false, true) {
    companion object {
        const val logTag = "H5VideoPlayerWidget"
    }

    var videoSurface: H264VideoBaseSurface? = null

    override fun release() {
        if (videoSurface == null) {
            return
        }
        videoSurface!!.release()
        videoSurface!!.setStateListener(null)
        listener = null
        VideoRenderEngine.glRenderer.releaseBaseSurface(videoSurface)
    }

    override fun create(): Boolean {
        super.create()
        // A surface left from an earlier create is returned to the renderer first, so calling
        // create twice keeps only one surface.
        if (videoSurface != null) {
            VideoRenderEngine.glRenderer.releaseBaseSurface(videoSurface)
            videoSurface = null
        }
        val localSurface = H264VideoBaseSurface(RenderConfig.getAppContext(), VideoRenderEngine.handler)
        val r: Int = localSurface.openUrl(path, repeatTime, false)
        listener?.let { listener ->
            localSurface.setStateListener(listener)
        }
        // A negative result from openUrl means the open failed, so the new surface is released and
        // videoSurface stays null.
        if (r < 0) {
            VideoRenderEngine.glRenderer.releaseBaseSurface(localSurface)
            videoSurface = null
            return false
        }
        videoSurface = localSurface
        return true
    }

    override fun getSurface(): SourceBaseSurface? {
        return videoSurface
    }

    override fun getWidgetZOrder(): Int {
        return zOrder
    }

    override fun setWidgetZOrder(newZorder: Int) {
        zOrder = newZorder
    }

    fun pausePlayback() {
        videoSurface?.pause2()
    }

    fun stop() {
        videoSurface?.stopPlay()
    }

    fun resumePlayback() {
        videoSurface?.start2()
    }

    fun seekTo(timeMs: Int = 0) {
        videoSurface?.seekTo2(timeMs)
    }

    fun setLooping(isLooping: Boolean = false) {
        videoSurface?.setLooping(isLooping)
    }

}
