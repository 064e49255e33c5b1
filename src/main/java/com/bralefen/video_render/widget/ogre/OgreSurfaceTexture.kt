/*
 * A surface texture that logs every viewport and visibility change for a target and then defers to
 * the base EngineSurfaceTextureBaseSurface implementation. It returns the base result unchanged,
 * so its behaviour matches the base class apart from the log output.
 */
package com.bralefen.video_render.widget.ogre

import com.bralefen.video_render.utils.LivingLog
import com.bribenor.BaseEngineRenderer
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.EngineSurfaceTextureBaseSurface

class OgreSurfaceTexture(width: Int, height: Int, baseEngineRenderer: BaseEngineRenderer?) :
    EngineSurfaceTextureBaseSurface(width, height, baseEngineRenderer) {

    val tag = "OgreSurfaceTexture"

    override fun setViewportOnTarget(
        target: BaseSurface?,
        displayMode: BaseRender.DisplayMode?,
        viewPortLeft: Int,
        viewPortTop: Int,
        viewPortWidth: Int,
        viewPortHeight: Int
    ): Int {
        LivingLog.logDebug(
            tag,
            "setViewportOnTarget $target, $displayMode, ($viewPortLeft, $viewPortTop - $viewPortWidth, $viewPortHeight)"
        )
        // All six arguments pass through untouched. The log shows left and top, then width and
        // height.
        return super.setViewportOnTarget(
            target,
            displayMode,
            viewPortLeft,
            viewPortTop,
            viewPortWidth,
            viewPortHeight
        )
    }

    override fun setVisibleOnTarget(target: BaseSurface?, visible: Boolean): Int {
        LivingLog.logDebug(tag, "setVisibleOnTarget $target visible=$visible")
        return super.setVisibleOnTarget(target, visible)
    }
}
