/*
 * Widget that wraps a FaceURenderBaseSurface loaded from faceUPath. create turns on face finding
 * through the camera control, then builds and initialises the surface, and reports a failure both
 * by its return value and through the listener. onDestroy turns face finding off again, and
 * onRelease frees the surface through the render manager.
 */
package com.bralefen.video_render.widget

import android.util.Log
import com.bralefen.render.FaceURenderBaseSurface
import com.bralefen.video_render.base.IBaseCameraControl
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.FaceUBaseSurface
import com.bribenor.SourceBaseSurface

class FaceUWidget(
    private var zOrder: Int,
    val cameraControl: IBaseCameraControl?,
    val faceUPath: String,
    val repeatTimes: Int,
    val listener: FaceUBaseSurface.FaceUBaseSurfaceListener
) : BaseWidget(true, true, true) {
    private val tag = "FaceUWidget"
    override fun getZOrder() = zOrder
    override fun setZOrder(zOrder: Int) {
        this.zOrder = zOrder
    }

    private var faceUSurface: FaceURenderBaseSurface? = null
    override fun getSurface(): SourceBaseSurface? = faceUSurface
    override fun create(): Boolean {
        super.create()
        cameraControl?.setFaceFind(1, true)
        faceUSurface = FaceURenderBaseSurface()
        val code = faceUSurface!!.init(
            faceUPath, repeatTimes,
            listener, false, true, false
        )
        // A negative init code means failure: the code is logged and passed to the listener with a
        // null first argument and a state of -1, and create returns false.
        if (code < 0) {
            Log.e(tag, "init $faceUPath failed $code")
            listener.onFaceUStateChanged(null, -1, code)
            return false
        }
        return true
    }

    override fun onDestroy() {
        cameraControl?.setFaceFind(1, false)
        super.onDestroy()
    }
    override fun onRelease() {
        if (faceUSurface == null) {
            return
        }
        VideoRenderEngine.getRenderManager().releaseBaseSurface(faceUSurface)
        // Setting the field to null makes getSurface return null and a second onRelease return
        // early.
        faceUSurface = null
    }
}
