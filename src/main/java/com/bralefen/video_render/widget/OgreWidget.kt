/*
 * Wraps an offscreen surface texture, sized by Type, as this widget's source surface, and creates
 * or destroys named layers on it. create() builds the surface and forwards each frame-available
 * callback to frameListener. createLayer and destroyLayer go through that surface, so they return
 * null or do nothing before create() or after the surface is released. Viewport changes and
 * tryDestroy run as queued render tasks, so the view fields are written on the render thread.
 * onDestroy destroys every entry in layers before releasing the surface.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.Log

import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.ogre.BaseOgreLayer
import com.bralefen.video_render.widget.ogre.BaseOgreLayer.LayerType
import com.bralefen.video_render.widget.ogre.OgreSurfaceTexture
import com.welsatix.ogre.base.MTOgreBaseLayer
import com.welsatix.ogre.base.MTOgreBaseListener
import com.bribenor.EngineSurfaceTextureBaseSurface
import com.bribenor.SourceBaseSurface
import com.bribenor.SurfaceTextureBaseSurface

import java.util.HashSet

import kotlin.NotImplementedError

/**
 *
 * @property type ogre层渲染时的画面大小
 */
class OgreWidget(
    zOrder: Int,
    val type: Type
) : BaseWidget(true, false, true) {

    private val tag = "OgreWidget"

    var frameListener: OgreWidgetUpdateFrameListener? = null
    var engineSurface: EngineSurfaceTextureBaseSurface? = null
    /**
     * onDestroy copies and clears this set before calling destroy() on each entry, so a destroy()
     * that touches the set cannot disturb the loop.
     */
    val layers = HashSet<BaseOgreLayer>()

    private var zOrder8 = zOrder

    private val shortSide = 720
    private val longSide = 1280

    /**
     * Written only inside the render task queued by setVirtualViewport; volatile so that a read
     * from another thread sees the latest write.
     */
    @Volatile
    private var virtual3D = false

    @Volatile
    private var viewLeft = 0
    @Volatile
    private var viewTop = 0
    @Volatile
    private var viewWidth = 0
    @Volatile
    private var viewHeight = 0


    enum class Type {
        PORTRAIT,  // 短边长720 长边长1280
        LANDSCAPE,  // 长边长1280 短边长720
        VIRTUAL_SQUARE // 3D动画专用，特殊处理 1504和1280；
    }

    interface OgreWidgetUpdateFrameListener {
        fun onFrameUpdated()
    }

    override fun getSurface(): SourceBaseSurface? = engineSurface

    override fun getZOrder2() = zOrder8

    override fun setZOrder2(zOrder: Int) {
        zOrder8 = zOrder
    }

    override fun create(): Boolean {
        super.create()

        // These are only defaults: the when below covers every Type and always overwrites them,
        // giving 720x1280 for PORTRAIT, 1280x720 for LANDSCAPE and 1504x1280 for VIRTUAL_SQUARE.
        var width = shortSide
        var height  = longSide

        when(type) {
            Type.PORTRAIT -> {
                width = shortSide
                height = longSide
            }
            Type.LANDSCAPE  -> {
                width = longSide
                height = shortSide
            }
            Type.VIRTUAL_SQUARE ->  {
                width = 1504
                height = longSide
            }
        }

        engineSurface = OgreSurfaceTexture(width, height, VideoRenderEngine.getEngineRenderer())
        // The listener passes no data anywhere except onFrameAvailable, which signals
        // frameListener; the other callbacks only log.
        val result = engineSurface!!.init(null, object : SurfaceTextureBaseSurface.SurfaceTextureListener {
            override fun onSurfaceTextureCreated(surface: SurfaceTexture?) {
                LivingLog.logDebug(tag, "onSurfaceTextureCreated")
            }

            override fun onSurfaceTextureUpdating(surface: SurfaceTexture?) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                LivingLog.logDebug(tag, "onSurfaceTextureDestroyed")
                return true
            }

            override fun onFrameAvailable(surface: SurfaceTexture?) {
                // With no frameListener set, the frame notification is dropped.
                frameListener?.onFrameUpdated()
            }

        })
        LivingLog.logDebug(tag, "create = $result")
        // A negative init result is only logged; create() returns true either way.
        if (result < 0 ) {
            Log.e(tag, "init failed $result")
        }

        return true
    }

    override fun onDestroy() {
        // Iterating over a copy means the loop is unaffected by any change made to layers while
        // the layers are destroyed.
        val copyLayers = HashSet(layers)
        layers.clear()
        copyLayers.forEach {
            it.destroy()
        }

        VideoRenderEngine.getGlRenderer().releaseBaseSurface(engineSurface)
        engineSurface = null

        super.onDestroy()
    }

    override fun release() {
        if (engineSurface == null)
            return
        // Same release as onDestroy, but guarded so that a second call does nothing.
        VideoRenderEngine.getGlRenderer().releaseBaseSurface(engineSurface)
        engineSurface = null
    }


    fun createLayer(layerType: LayerType, config: String, listener:MTOgreBaseListener? = null): MTOgreBaseLayer? {
        LivingLog.logDebug(tag, "createLayer $layerType $engineSurface")
        // Maps the layer kind to the string name the surface expects; any other kind is logged and
        // yields null without touching the surface.
        val type = when(layerType) {
            LayerType.LAYER_GESTURE ->  "LAYER_GESTURE"
            LayerType.Layer_3D_GIFT -> "LAYER_GIFT_SKELETAL_ANIME"
            LayerType.Layer_CARTOON -> "LAYER_CARTOON"
            else -> {
                Log.e(tag, "Notsupport create $layerType", NotImplementedError("log") )
                return null
            }
        }

        // The result is also null when engineSurface is null, meaning create() has not run or the
        // surface was released.
        val result = engineSurface?.createOgreBaseLayer(type, config, listener)
        LivingLog.logDebug(tag, "$engineSurface createLayer = $result")
        if (result == null) {
            LivingLog.logError(tag, "createLayer ERROR", Exception("log"))
        }


        return result
    }

    fun destroyLayer(layer:MTOgreBaseLayer) {
        LivingLog.logDebug(tag, "createLayer $layer")
        engineSurface?.destroyOgreBaseLayer(layer)
    }

    fun updateMirror(target: TargetScreenSurface, isFrontCamera: Boolean, isLiveMirror: Boolean) {
        // Returns early when there is no surface, so every call below has a non-null surface.
        val ogreSurface = engineSurface ?: return
        ogreSurface?.let { surface ->

            if (isFrontCamera && isLiveMirror) {
                surface.setMirroredOnTarget(target.screenSurface, true)
            }else {
                surface.setMirroredOnTarget(target.screenSurface, false)
            }

            surface.setMirroredOnTarget(VideoRenderEngine.getGlRenderer().localBaseSurface, false)
            surface.setMirroredOnTarget(VideoRenderEngine.getGlRenderer().liveBaseSurface, false)

        }
    }



    // 设置到3D动画层的 viewPort
    fun setVirtualViewport(left: Int, top: Int, width :Int, height: Int, isVirtual3D: Boolean, targetScreenSurface: TargetScreenSurface) {
        // Runs on the render thread. With isVirtual3D, a viewport of left 10, top 20, width 300,
        // height 400 becomes Rect(10, 20, 310, 420); otherwise the widget takes the target's whole
        // surfaceRect.
        VideoRenderEngine.queueRenderTask {
            virtual3D = isVirtual3D
            if (virtual3D) {
                viewLeft = left
                viewTop = top
                viewWidth = width
                viewHeight = height
                VideoRenderEngine.changeWidgetLayout(this, Rect(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight), targetScreenSurface)
            } else {
                VideoRenderEngine.changeWidgetLayout(this, targetScreenSurface.surfaceRect, targetScreenSurface)
            }
        }
    }

    // 如果没有图层则直接销毁
    fun tryDestroy(listener: DestroyListener) {
        // Posted first, then queued onto the render thread. The listener gets true if the surface
        // is already gone, or if it has zero layers and the widget was removed just now. If layers
        // remain, it gets false.
        VideoRenderEngine.postTask{
            VideoRenderEngine.queueRenderTask {
                LivingLog.logDebug(tag, "tryDestroy ${engineSurface} ${engineSurface?.layersSize}")
                var isDestroy = engineSurface == null
                if (engineSurface?.layersSize == 0) {
                    VideoRenderEngine.removeWidgetWithoutCallback(this, true)
                    isDestroy = true
                }
                listener.onDestroyed(isDestroy)
            }
        }
    }

    interface DestroyListener {
        fun onDestroyed(isDestroyed: Boolean)
    }
}
