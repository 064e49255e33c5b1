/*
 * Widget that owns an optional BitmapBaseSurface, exposes it as its source surface and frees it
 * through the render manager on release. Its z-order can be changed, and create calls prepare
 * after the base setup and returns true.
 */
package com.bralefen.video_render.widget

import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.BitmapBaseSurface
import com.bribenor.SourceBaseSurface

class AuxFilterWidget(
    private var zOrder: Int,
    var pngUrl: String,
    var filterType: Int,
    var targetScreenSurface: TargetScreenSurface,
    val cameraEffectWidget: LiveCameraEffectWidget
) : BaseWidget(true, true, false) {
    private val tag = "AuxFilterWidget"
    private var currentPngUrl = ""
    var bitmapSurface: BitmapBaseSurface? = null
    private var extraValue = 0
    override fun getZOrder() = zOrder
    override fun setZOrder(zOrder: Int) {
        this.zOrder = zOrder
    }

    override fun getSurface(): SourceBaseSurface? = bitmapSurface
    override fun create(): Boolean {
        super.create()
        prepare()
        return true
    }

    fun checkPngUrlChanged(pngUrl: String) {
        if (pngUrl.compareTo(currentPngUrl) == 0) {
            return
        }
    }

    fun prepare() {
    }

    override fun onRelease() {
        if (bitmapSurface == null) {
            return
        }
        // The surface is released through the render manager and the field then set to null, so a
        // second onRelease returns early.
        VideoRenderEngine.getRenderManager().releaseBaseSurface(bitmapSurface)
        bitmapSurface = null
    }
}
