/*
 * Plays a video from url on a Video2BaseSurface driven by its own MediaPlayerInterface, and
 * supplies that surface to the render engine. create() builds both objects only while videoSurface
 * is null. release() frees both and sets them to null, so a later create() builds them again.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.MediaPlayerInterface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.SourceBaseSurface
import com.bribenor.Video2BaseSurface

/**
 * 粒子控件
 */
class ParticleWidget(
    val url: String,
    val type: Int,
) : BaseWidget(true, true, true) {
    private var videoSurface: Video2BaseSurface? = null
    override fun getSurface(): SourceBaseSurface? = videoSurface

    override fun create(): Boolean {
        if (videoSurface == null) {
            videoSurface = Video2BaseSurface()
            mediaPlayer = MediaPlayerInterface()
            videoSurface!!.initWithUrl(url, 0, mediaPlayer, null, null)
        }

        return super.create()
    }

    override fun release() {
        videoSurface?.also {
            VideoRenderEngine.getGlRenderer().releaseBaseSurface(it)
            videoSurface = null
        }

        mediaPlayer?.also {
            it.release()
            mediaPlayer = null
        }
    }

    private var mediaPlayer: MediaPlayerInterface? = null
}
