/*
 * Plays an H5 video request described by an H5PlayVideoInfo, choosing an H.264 or WebM surface by
 * its mVideoType and reporting state changes to the IH5PlayVideoListener. create normalizes the
 * loop count and prefers an existing local file over the play url. It stores the opened surface
 * twice: as textureSurface for drawing and as playControl for pause, resume, mute and looping.
 * When the surface reports completion or an error, the internal state listener notifies the
 * outside listener, and stop then removes the widget from the engine. release turns looping off
 * and returns the surface to the renderer.
 */
package com.bralefen.video_render.widget

import android.text.TextUtils
import com.bralefen.h5video.IH5PlayVideoListener
import com.bralefen.info.H5PlayVideoInfo
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.gift.H264VideoBaseSurface
import com.bralefen.video_render.gift.IH5PlayContorlInterface
import com.bralefen.video_render.gift.IH5PlayStateListener
import com.bralefen.video_render.gift.WebmVideoBaseSurface
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderConfig
import com.bribenor.SourceBaseSurface
import com.bribenor.SurfaceTextureBaseSurface
import java.io.File

class H5VideoPlayerWidget(var playVideoInfo: H5PlayVideoInfo, val listener: IH5PlayVideoListener, private var zOrder: Int) : BaseWidget(true, false, true) {
    companion object {
        const val logTag = "H5VideoPlayerWidget"
    }

    var textureSurface: SurfaceTextureBaseSurface? = null
    var playControl: IH5PlayContorlInterface? = null

    fun pausePlayback() {
        LivingLog.logDebug(logTag, "pause $playVideoInfo")
        playControl?.pause2()
    }

    fun resumePlayback() {
        LivingLog.logDebug(logTag, "resume $playVideoInfo")
        playControl?.start2()
    }

    fun stop() {
        LivingLog.logDebug(logTag, "stop $playVideoInfo")
        VideoRenderEngine.removeWidget(this)
        // Clearing playControl turns later pause, resume, mute and looping calls into no-ops and
        // makes isPlayable return false.
        playControl = null
    }

    private fun notifyListener(info: H5PlayVideoInfo, errCode: Int) {
        listener.onPlayStateChanged(
                info.mCallbackId,
                info.mVideoId,
                info.mPlayState,
                errCode
        )
    }

    override fun create(): Boolean {
        super.create()
        // 0 次按 1 次播放，负数按 0 处理
        if (playVideoInfo.mLoopCount == 0) {
            playVideoInfo.mLoopCount = 1
        } else if (playVideoInfo.mLoopCount < 0) {
            playVideoInfo.mLoopCount = 0
        }
        // The play url is the default. An mFilePath that is non-empty and exists on disk replaces
        // it, and isUrl becomes false, which is passed on to openUrl.
        var url = playVideoInfo.mPlayUrl
        var isUrl = true
        if (!TextUtils.isEmpty(playVideoInfo.mFilePath) && isFileAvailable(playVideoInfo.mFilePath)) {
            url = playVideoInfo.mFilePath
            isUrl = false
        }
        if (playVideoInfo.mVideoType == "h264") {
            val localSurface = H264VideoBaseSurface(RenderConfig.getAppContext(), VideoRenderEngine.handler)
            localSurface.setVideoInfo(playVideoInfo)
            val r: Int = localSurface.openUrl(url, playVideoInfo.mLoopCount, isUrl)
            localSurface.setStateListener(playStateListener)
            // A negative open result means failure; on success the same surface serves as both the
            // drawing source and the play control.
            return if (r >= 0) {
                playControl = localSurface
                textureSurface = localSurface
                true
            } else {
                VideoRenderEngine.glRenderer.releaseBaseSurface(localSurface)
                false
            }
        } else if (playVideoInfo.mVideoType == "webm") {
            val localSurface = WebmVideoBaseSurface(url,
                    playVideoInfo.mWebmOption,
                    playVideoInfo.mLoopCount)
            localSurface.setVideoInfo(playVideoInfo)
            val r: Int = localSurface.init()
            localSurface.setStateListener(playStateListener)
            return if (r >= 0) {
                playControl = localSurface
                textureSurface = localSurface
                true
            } else {
                VideoRenderEngine.glRenderer.releaseBaseSurface(localSurface)
                // Only this WebM branch reports the init error code to the listener when creation
                // fails.
                onPlayFailed(playVideoInfo, r)
                false
            }
        }
        // Any other mVideoType creates no surface yet still returns true, leaving getSurface
        // returning null.
        return true
    }

    override fun getSurface(): SourceBaseSurface? {
        return textureSurface
    }

    override fun getWidgetZOrder(): Int {
        return zOrder
    }

    override fun setWidgetZOrder(newZorder: Int) {
        zOrder = newZorder
    }

    private val playStateListener: IH5PlayStateListener = object : IH5PlayStateListener {
        override fun onPlayCompleted(info: H5PlayVideoInfo) {
            // For example, when a video finishes, mPlayState is set to 5 and the listener receives
            // error code 0 before the widget removes itself.
            markCompleted(info)
            stop()
        }

        override fun onPlayError(info: H5PlayVideoInfo, error: Int) {
            onPlayFailed(info, error)
            stop()
        }
    }

    override fun release() {
        if (textureSurface == null) {
            return
        }
        setLooping(false)
        VideoRenderEngine.glRenderer.releaseBaseSurface(textureSurface)
        textureSurface = null
        playControl = null
    }

    private fun markCompleted(info: H5PlayVideoInfo) {
        info.mPlayState = 5
        notifyListener(info, 0)
    }

    private fun onPlayFailed(info: H5PlayVideoInfo, errCode: Int) {
        notifyListener(info, errCode)
    }

    fun isFileAvailable(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path)
        return file.exists()
    }

    fun setAudioDisabled(disable: Boolean) {
        playControl?.setMute2(disable)
    }

    fun isPlayable(info: H5PlayVideoInfo?): Boolean {
        // Returns true only while a play control exists and that control reports the given info as
        // its own.
        return playControl != null && playControl!!.isSameInfo(info)
    }

    fun setLooping(isLooping: Boolean = false) {
        playControl?.setLooping(isLooping)
    }

}
