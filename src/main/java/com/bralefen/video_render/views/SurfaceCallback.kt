/*
 * Relays SurfaceHolder lifecycle events of one RenderSurfaceView to the render engine. It passes
 * the holder on creation, the size on each change, and null on destruction.
 */
package com.bralefen.video_render.views

import android.util.Log
import android.view.SurfaceHolder
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog

class SurfaceCallback(val renderSurfaceView: RenderSurfaceView) : SurfaceHolder.Callback {
    private val tag = "SurfaceCallback"

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        LivingLog.logDebug(tag, "surfaceChanged $width-$height")
        VideoRenderEngine.setScreenSurfaceSize(renderSurfaceView.screenSurface, width, height)
    }

    override fun surfaceCreated(
        holder: SurfaceHolder
    ) {
        LivingLog.logDebug(tag, "surfaceCreated")
        // Gives the engine the holder itself. The size follows in surfaceChanged, which Android
        // calls after surfaceCreated.
        VideoRenderEngine.setScreenSurface(renderSurfaceView.screenSurface, holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LivingLog.logDebug(tag, "surfaceDestroyed ")
        // Detaching from the engine runs inside try, so an engine exception is only logged and
        // does not escape the holder's teardown.
        try {
            VideoRenderEngine.setScreenSurface(renderSurfaceView.screenSurface, null)
        } catch (e: Exception) {
            Log.e("render", "onSurfaceTextureDestroyed", e)
        }
    }
}
