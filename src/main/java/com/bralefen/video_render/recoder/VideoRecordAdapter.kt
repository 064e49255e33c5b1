/*
 * Adapts the native capture callback interface to an IVideoRecordListener, forwarding encoded
 * frames, end of stream, errors and flags. Anything the listener throws is caught and logged, so
 * every callback still returns 0. The listener may be null or replaced at any time; while it is
 * null, callbacks are dropped. When built with closeLocalEncoderAfterEof set, end of stream also
 * queues closing the local encoder on the render thread.
 */
package com.bralefen.video_render.recoder

import android.util.Log
import com.bralefen.video_render.IVideoRecordListener
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.RenderConfig
import com.interf.video_cap_interf
import java.nio.ByteBuffer

/**
 * 视频录制逻辑
 * */
class VideoRecordAdapter : video_cap_interf {

    @JvmField
    var listener: IVideoRecordListener? = null
    @JvmField
    var closeEncoderAfterEof: Boolean = false

    companion object {
        const val LOG_TAG: String = "VideoRenderSurfaceView"
    }

    constructor(videoCapListener: IVideoRecordListener?) : this(videoCapListener, false)

    constructor(videoCapListener: IVideoRecordListener?, closeLocalEncoderAfterEof: Boolean) : super() {
        this.listener = videoCapListener
        this.closeEncoderAfterEof = closeLocalEncoderAfterEof
    }

    override fun onCapEs(
        frame: ByteBuffer,
        size: Int,
        pts: Long,
        dts: Long,
        flag: Int
    ): Int {
        var size = size
        // Only with debugging enabled and flag bit 0 clear: if at least 6 of the last 8 bytes are
        // zero, those 8 bytes are cut from the reported size. For example, a 100-byte frame ending
        // 00 00 00 00 00 00 12 34 is passed on as 92 bytes. size > 8 keeps the absolute reads in
        // range, and they leave the buffer position unchanged.
        if (RenderConfig.isDebugEnabled && flag and 1 == 0 && size > 8) {
            var misCount = 0
            for (i in 0..7) {
                val count: Byte = frame.get(size - 1 - i)
                if (count.toInt() == 0) misCount++
            }
            if (misCount >= 6) {
                size -= 8
            }
        }
        try {
            listener?.onCapEs(frame, size, pts, dts, flag)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "onCapEs", e)
        }
        return 0
    }

    override fun onEof(): Int {
        try {
            listener?.onEof()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "onEof", e)
        }
        if (closeEncoderAfterEof) {
            // Queued only after the listener has been called synchronously, so the listener sees
            // end of stream before the encoder is closed on the render thread.
            VideoRenderEngine.queueRenderTask {
                VideoRenderEngine.getGlRenderer().closeLocalEncode()
            }
        }
        return 0
    }

    override fun onErr(err: Int): Int {
        try {
            listener?.onError(err)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "onErr $err", e)
        }
        return 0
    }

    override fun onFlag(flag: Int): Int {
        try {
            listener?.onFlag(flag)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "onFlag", e)
        }
        return 0
    }

    fun setListener(videoCapListener: IVideoRecordListener?) {
        this.listener = videoCapListener
    }
}
