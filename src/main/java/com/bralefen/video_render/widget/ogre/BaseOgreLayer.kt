/*
 * Wraps a native layer that is attached to and detached from a widget through the render engine's
 * task queues. Both addToWidget and destroy first post a task and then queue a render task from
 * it; that render task changes widget.layers and creates or releases baseLayer. Because
 * addToWidget calls destroy before queuing its own work, the old layer's release is queued ahead
 * of the new layer's creation. baseLayer is only assigned and cleared inside those render tasks.
 */
package com.bralefen.video_render.widget.ogre

import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.OgreWidget
import com.welsatix.ogre.base.MTOgreBaseLayer
import com.welsatix.ogre.base.MTOgreBaseListener

open class BaseOgreLayer(val layerType: LayerType) {

    enum class LayerType {
        LAYER_GESTURE,
        Layer_3D_GIFT,
        Layer_CARTOON,
    }

    private val tag = "BaseOgreLayer"

    var ogreWidget: OgreWidget? = null
    var baseLayer: MTOgreBaseLayer? = null

    fun addToWidget(widget: OgreWidget, config: String, l: MTOgreBaseListener? = null) {
        LivingLog.logDebug(tag, "addToWidget $this $widget $config")
        // This runs before ogreWidget is replaced, so destroy captures and releases from the
        // widget the previous layer belonged to.
        destroy()

        this.ogreWidget = widget
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                widget.layers.add(this@BaseOgreLayer)
                baseLayer = widget.createLayer(layerType, config, l)
                LivingLog.logDebug(
                    tag, "addToWidget $this $widget $config mLayer=$baseLayer"
                )
            }
        }
    }

    open fun destroy() {
        LivingLog.logDebug(tag, "destroy $this $baseLayer")
        // The widget is captured now, so the queued task uses the widget held at call time, not a
        // later reassignment.
        val widget = ogreWidget
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                widget?.layers?.remove(this@BaseOgreLayer)
                baseLayer?.let { go ->
                    if (widget == null) {
                        // With no widget recorded, the layer is released through its own surface
                        // instead.
                        go.engineSurfaceTextureBaseSurface?.destroyOgreBaseLayer(
                            go
                        )
                    } else {
                        widget.destroyLayer(go)
                    }
                    baseLayer = null
                    LivingLog.logDebug(tag, "destroy $this mLayer=$baseLayer")
                }
            }
        }
    }
}
