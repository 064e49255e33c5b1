/*
 * Relays SurfaceTexture events of one RenderTextureView's TextureView to the render engine. It
 * passes the texture and size when available, new sizes on change, and null on destruction.
 */
package com.bralefen.video_render.views

import android.graphics.SurfaceTexture
import android.util.Log
import android.view.TextureView
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog

class TextureCallback(var renderTextureView: RenderTextureView) : TextureView.SurfaceTextureListener {
    private val tag = "TextureCallback"

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        LivingLog.logDebug(tag, "onSurfaceTextureAvailable $surface $width-$height")
        // Surface goes first and size second, because no size-changed event is sent for the
        // initial size.
        VideoRenderEngine.setScreenSurface(renderTextureView.screenSurface, surface)
        VideoRenderEngine.setScreenSurfaceSize(renderTextureView.screenSurface, width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        LivingLog.logDebug(tag, "onSurfaceTextureSizeChanged $surface $width-$height")
        VideoRenderEngine.setScreenSurfaceSize(renderTextureView.screenSurface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        LivingLog.logDebug(tag, "onSurfaceTextureDestroyed $surface")
        // An engine exception while detaching is only logged, so this still returns.
        try {
            VideoRenderEngine.setScreenSurface(renderTextureView.screenSurface, null)
        } catch (e: Exception) {
            Log.e("render", "onSurfaceTextureDestroyed", e)
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    /**
     * Runs after each new frame reaches the texture, and no per-frame work is done here.
     */
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }
}
