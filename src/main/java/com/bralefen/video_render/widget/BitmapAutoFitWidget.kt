/*
 * Adds a bitmap widget to the engine, then in a render task sets its viewport on the local surface
 * in FIT mode. The bitmap is scaled so its width equals one engine dimension and is offset against
 * the other by showHeight.
 */
package com.bralefen.video_render.widget

import android.graphics.Bitmap
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.BaseRender

class BitmapAutoFitWidget(bitmap: Bitmap,recycleWhenRelease:Boolean,showInSmallVideo:Boolean,showInLiveStream:Boolean,transparent:Boolean,zorder:Int):BitmapWidget(bitmap,recycleWhenRelease,showInSmallVideo,showInLiveStream,transparent,zorder) {

    val tag = "BitmapAutoFitWidget"

    fun add2SmallVideo(live2d: Boolean, showHeight: Int) {
        LivingLog.logDebug(tag, "add2SmallVideo")
        VideoRenderEngine.addWidget(this)
        // Example: selectOppositeDimension=720 and bitmap 360×100 give scale 2.0, so the viewport
        // is 720×200. With selectDimension=1280 and showHeight=50, y = 1280 − (200 − 50) = 1130,
        // so the viewport's far edge sits at 1330.
        val scale =
        VideoRenderEngine.selectOppositeDimension(live2d)
                .toFloat() / this.mBitmap.width
        VideoRenderEngine.postTask {
            // If create has not yet built the surface when this task runs, getSurface() is null
            // and no viewport is set.
            VideoRenderEngine.queueRenderTask {
                getSurface()?.setViewportOnTarget(VideoRenderEngine.getGlRenderer().getLocalBaseSurface(),
                BaseRender.DisplayMode.FIT,
                0,
                VideoRenderEngine.selectDimension(live2d) - (mBitmap.height * scale -
                        showHeight
                        ).toInt(),
                (mBitmap.width * scale).toInt(),
                (mBitmap.height * scale).toInt())

            }
        }
    }
}
