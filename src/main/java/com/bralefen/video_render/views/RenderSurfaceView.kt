/*
 * Wraps a SurfaceView so the video render engine can draw into it through one TargetScreenSurface
 * per view. Off the AOSP ARM emulator, each constructor registers a SurfaceCallback on the holder,
 * which gives the engine the holder and its size. It also asks the engine to create the surface
 * with secondary targets attached. On that emulator it only builds a bare TargetScreenSurface.
 * Sizes also reach the engine from a layout-change listener, and detaching destroys the engine
 * texture and clears isScreenSurfaceCreated so that the next attach recreates it.
 */
package com.bralefen.video_render.views

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import androidx.annotation.RequiresApi
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderUtils

open class RenderSurfaceView: SurfaceView {
    /**
     * Kotlin runs the property initializers below after super() and before this body, so callback
     * already exists here, and the false default of isScreenSurfaceCreated is then overwritten
     * with true.
     */
    constructor(context: Context?) : super(context) {
        // On the emulator no holder callback is added, so the engine is never given this view's
        // holder or its size changes.
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("surfaceview-" + id)
        } else {
            holder.addCallback(callback)
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("surfaceview-" + id) { }.apply {
                setAttachSecondaryTargets(true)
            }
        }
        // Makes the first onAttachedToWindow skip recreation, since the surface was just made.
        isScreenSurfaceCreated = true
        updateSize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("surfaceview-" + id)
        } else {
            holder.addCallback(callback)
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("surfaceview-" + id) { }.apply {
                setAttachSecondaryTargets(true)
            }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("surfaceview-" + id)
        } else {
            holder.addCallback(callback)
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("surfaceview-" + id) { }.apply {
                setAttachSecondaryTargets(true)
            }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    /**
     * The four-argument SurfaceView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("surfaceview-" + id)
        } else {
            holder.addCallback(callback)
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("surfaceview-" + id) { }.apply {
                setAttachSecondaryTargets(true)
            }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    /**
     * Only constructors set this true. onAttachedToWindow recreates the texture only while it is
     * false and leaves it false, and every detach clears it.
     */
    var isScreenSurfaceCreated = false

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isScreenSurfaceCreated) return
        VideoRenderEngine.recreateScreenSurfaceTexture(screenSurface) { }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VideoRenderEngine.destroyScreenSurfaceTexture(screenSurface)
        isScreenSurfaceCreated = false
    }

    var callback = SurfaceCallback(this)
    val screenSurface: TargetScreenSurface
    /**
     * A fresh Rect at origin 0,0 with the current width and height, built on each read.
     */
    val displayRect: Rect
        get() = Rect(0, 0, width, height)

    fun setMain(isMain: Boolean) {
        // Overrides the true that the non-emulator constructors set.
        screenSurface.setAttachSecondaryTargets(isMain)
    }

    fun updateSize() {
        LivingLog.logDebug("RenderView", "$measuredWidth-$measuredHeight : $width-$height")
        // Runs during construction, before any measure pass, so this first sends 0 by 0. Real
        // sizes arrive later from the layout listener and SurfaceCallback.
        VideoRenderEngine.setScreenSurfaceSize(screenSurface, measuredWidth, measuredHeight)
        // Each call adds one more listener. Inside the lambda, this is the view, which
        // handleLayoutChange needs in order to reach screenSurface.
        addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int -> handleLayoutChange(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) }
    }

    companion object {
        fun handleLayoutChange(
            rsv: RenderSurfaceView,
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            LivingLog.logDebug(
                "RenderView",
                "addOnLayoutChangeListener $right-$left  $bottom-$top"
            )
            // Size comes from the new bounds only and the old ones are ignored: left 20, right
            // 1100, top 0, bottom 600 gives 1080 by 600.
            VideoRenderEngine.setScreenSurfaceSize(rsv.screenSurface, right - left, bottom - top)
        }
    }
}
