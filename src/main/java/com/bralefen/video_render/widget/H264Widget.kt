/*
 * Shows an H.264 image-sequence animation: create makes an H264Surface on the engine handler and
 * gives it the url, and release hands that surface back to the renderer.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.SourceBaseSurface

/**
 * H264连续图动画的widget
 */
class H264Widget(var url: String) : BaseWidget(false, false, false) {
    var h264Surface: H264Surface? = null

    override fun create(): Boolean {
        val localH264Surface = H264Surface(VideoRenderEngine.handler)
        h264Surface = localH264Surface

        localH264Surface.setData(url)
        // Success is decided by the base class.
        return super.create()
    }

    override fun getSurface(): SourceBaseSurface? {
        return h264Surface
    }

    override fun release() {
        VideoRenderEngine.glRenderer.releaseBaseSurface(h264Surface)
    }
}
