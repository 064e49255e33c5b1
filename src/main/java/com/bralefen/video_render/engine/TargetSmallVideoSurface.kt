/*
 * Holds the widget set for the engine's local surface. processZorder walks widgets in comparator
 * order and raises the surface of each widget whose isReady is true to the top of
 * localBaseSurface, so later entries end above earlier ones.
 */
package com.bralefen.video_render.engine

import com.bralefen.video_render.utils.LivingLog
import com.bribenor.BaseSurface

open class TargetSmallVideoSurface : TargetBaseSurface() {
    private val logTag = "TargetLocalSurface"
    override fun processZorder() {
        LivingLog.logDebug(logTag, "processZorder------------")
        for (widget in widgets) {
            LivingLog.logDebug(logTag, "processZorder zoder=" + widget.type + " sub=" + widget.zOrder + " $widget")
            if (!widget.isReady) {
                continue
            }
            val sourceBaseSurface = widget.surface ?: continue
            sourceBaseSurface.setZOrderAtTheTopOfTarget(VideoRenderEngine.glRenderer.localBaseSurface)
        }
    }

    override fun getTargetSurface(): BaseSurface? {
        return VideoRenderEngine.glRenderer.localBaseSurface
    }
}
