/*
 * Turns a sequence of still pictures into an animation on a PNGList2BaseSurface of fixed size and
 * frame rate. The surface asks pictureListener for each next picture url, and pictureListener
 * passes that request on to the outer Listener. State changes come back the same way: state 0 or
 * -1 is forwarded as success or error, and the widget then removes itself from the engine. create
 * replaces any existing surface with a fresh one and reports a failed init to the Listener.
 */
package com.bralefen.video_render.widget

import android.util.Log
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.PNGList2BaseSurface
import com.bribenor.SourceBaseSurface

/**
 * 静态图变动画
 */
class ImageListWidget(val width: Int,
                      val height: Int,
                      val frameRate: Int,
                      showInSmallVideo: Boolean,
                      showInLiveStream: Boolean,
                      private var zOrder: Int,
                      val listener: Listener
) : BaseWidget(showInSmallVideo, showInLiveStream, true) {
    interface Listener {
        /**
         * 图片加载错误
         */
        fun onError(error: Int)

        /**
         * 加载成功(之后widget会被移除)
         */
        fun onSuccess()

        /**
         * 返回下一张图片的地址
         */
        fun onGetNextPictureUrl() : String?
    }

    private var pngSurface: PNGList2BaseSurface? = null

    private val logTag = "PngListWidget"

    var pictureListener : PNGList2BaseSurface.PNGList2BaseSurfaceListener = object : PNGList2BaseSurface.PNGList2BaseSurfaceListener {
        override fun onGetNextPictureUrl(): String? {
            val url = listener.onGetNextPictureUrl()
            LivingLog.logDebug(logTag, "onGetNextPictureUrl = $url")
            return url
        }

        override fun onPicturesStateChanged(state: Int, error: Int) {
            LivingLog.logDebug(logTag, "onPicturesStateChanged $state -- $error")
            // Any state other than 0 or -1 returns here, so the widget stays in the engine.
            when (state) {
                0 -> {
                    listener.onSuccess()
                }
                -1 -> {
                    listener.onError(error)
                }
                else -> return
            }

            // 到这里就是错误或者成功，Widget可以释放掉了
            VideoRenderEngine.removeWidgetWithoutCallback(this@ImageListWidget, true)
        }
    }

    override fun create(): Boolean {
        super.create()
        // release() runs first, so a surface from an earlier create is handed back to the renderer
        // before the new one is made.
        return pngSurface.let {
            release()
            pngSurface = PNGList2BaseSurface()
            val r: Int? = pngSurface?.init(width, height, frameRate, pictureListener)
            if (r != null && r >= 0) {
                true
            } else {
                Log.e(logTag, "init failed = $r")
                release()
                // The Listener is told only when init returned a value. For example, a result of
                // -2 is logged, the surface is released, onError(-2) is called and create returns
                // false.
                r?.let {
                    listener.onError(it)
                }
                false
            }
        }
    }

    override fun getSurface(): SourceBaseSurface? {
        return pngSurface
    }

    override fun getWidgetZOrder(): Int {
        return zOrder
    }

    override fun setWidgetZOrder(newZorder: Int) {
        zOrder = newZorder
    }

    override fun release() {
        if (pngSurface == null) {
            return
        }
        VideoRenderEngine.glRenderer.releaseBaseSurface(pngSurface)
        pngSurface = null
    }
}
