/*
 * Gesture layer that also switches front-camera mirroring. startLayer fills the device info from
 * the screen's display metrics, serializes it with default settings and attaches the layer through
 * addToWidget. addResource later queues a task that registers id and path pairs on the created
 * layer and turns mirroring on. destroy tears the layer down and queues turning mirroring off.
 * Both go through the same postTask and queueRenderTask path, so they run in the order they were
 * called.
 */
package com.bralefen.video_render.widget.ogre

import android.util.DisplayMetrics
import com.bralefen.video_render.GestureTransferInfo
import com.bralefen.video_render.base.IBaseCameraControl
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderConfig
import com.bralefen.video_render.widget.OgreWidget
import com.welsatix.ogre.MTOgreGestureLayer
import com.welsatix.ogre.base.MTDeviceInfo
import com.welsatix.ogre.base.MTGestureLayerInfo
import com.welsatix.ogre.base.MTLayerSettings
import com.welsatix.ogre.base.MTResourceInfoHolder

class GestureLayer(var cameraControl: IBaseCameraControl) :
    BaseOgreLayer(LayerType.LAYER_GESTURE) {

    companion object {
        val logTag = "GestureLayer"
    }

    /**
     * This single instance is reused by every startLayer call, and each call overwrites all of its
     * fields.
     */
    private val deviceInfo = MTDeviceInfo()

    override fun destroy() {
        LivingLog.logDebug(logTag, "destroy")
        super.destroy()

        // Mirroring is reset through the same task queues as addResource, so it runs after any
        // resource task that is still pending.
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                cameraControl.setFrontMirror(false)
            }
        }
    }

    /**
     * Called after startLayer, this task is queued behind the layer's creation task, so the layer
     * normally exists by the time it runs.
     */
    fun addResource(list: List<GestureTransferInfo>) {
        LivingLog.logDebug(logTag, "addResource")
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                // Mirroring is switched on only when a gesture layer exists when the task runs.
                getGestureLayer()?.let { go ->
                    cameraControl.setFrontMirror(true)
                    val resInfo = MTResourceInfoHolder()
                    // All entries go into one holder and are sent in a single call. An empty list
                    // still sends an empty holder and still turns mirroring on.
                    list.forEach {
                        resInfo.addResInfo(it.id, it.path)
                    }
                    go.addResInfo(MTResourceInfoHolder.serialInfo(resInfo))
                }
            }
        }
    }

    fun startLayer(parentWidget: OgreWidget) {
        val metric: DisplayMetrics = RenderConfig.getContext().resources.displayMetrics
        deviceInfo.width = metric.widthPixels
        deviceInfo.height = metric.heightPixels
        deviceInfo.density = metric.density
        deviceInfo.xdpi = metric.xdpi
        deviceInfo.ydpi = metric.ydpi
        // These two values are fixed and are not taken from the display metrics.
        deviceInfo.scaleFactor = 0.825f
        deviceInfo.timeInterval = 1.5f

        val layerInfo = MTGestureLayerInfo()
        layerInfo.deviceInfo = deviceInfo
        layerInfo.settings = MTLayerSettings()
        addToWidget(parentWidget, MTGestureLayerInfo.serialInfo(layerInfo))
    }

    fun getGestureLayer(): MTOgreGestureLayer? {
        LivingLog.logDebug(logTag, "getGestureLayer $baseLayer")
        // Returns null until the creation task has run, and again after destroy clears baseLayer.
        // A layer of any other type makes the cast throw.
        if (baseLayer == null) return null
        return baseLayer as MTOgreGestureLayer
    }
}
