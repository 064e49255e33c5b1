/*
 * Does for a TextureView what RenderSurfaceView does for a SurfaceView: one TargetScreenSurface
 * per view, drawn by the render engine. Off the AOSP ARM emulator, constructors install a
 * TextureCallback as the SurfaceTextureListener, which passes the SurfaceTexture and its size to
 * the engine. They create the surface through the engine but leave setAttachSecondaryTargets
 * untouched. A layout listener keeps pushing sizes, and detach and attach destroy and recreate the
 * engine texture, keyed on isScreenSurfaceCreated.
 */
package com.bralefen.video_render.views

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import androidx.annotation.RequiresApi
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderUtils

open class RenderTextureView : TextureView {
    /**
     * Declared above the constructors but run from each of them. No measure pass has happened at
     * that point, so the engine first receives 0 by 0, and later sizes come from the layout
     * listener and TextureCallback.
     */
    fun updateSize() {
        LivingLog.logDebug("RenderView", "$measuredWidth-$measuredHeight : $width-$height")
        VideoRenderEngine.setScreenSurfaceSize(screenSurface, measuredWidth, measuredHeight)
        // Adds one layout listener per call. Inside the lambda, this is the view, passed on so the
        // companion handler can reach screenSurface.
        addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int -> handleLayoutChange(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) }
    }

    /**
     * Property initializers below run before this body, so callback is ready here and the false
     * default of isScreenSurfaceCreated is replaced by true.
     */
    constructor(context: Context) : super(context) {
        // Non-opaque, so pixels the engine leaves transparent show what lies behind the view.
        isOpaque = false
        // On the emulator no listener is installed, so the engine never receives this view's
        // SurfaceTexture.
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("RenderTextureView-" + id)
        } else {
            surfaceTextureListener = callback
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("RenderTextureView-" + id) { }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isOpaque = false
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("RenderTextureView-" + id)
        } else {
            surfaceTextureListener = callback
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("RenderTextureView-" + id) { }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        isOpaque = false
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("RenderTextureView-" + id)
        } else {
            surfaceTextureListener = callback
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("RenderTextureView-" + id) { }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    /**
     * The four-argument TextureView constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        isOpaque = false
        screenSurface = if (RenderUtils.isAospEmulator) {
            TargetScreenSurface("RenderTextureView-" + id)
        } else {
            surfaceTextureListener = callback
            VideoRenderEngine.createScreenSurfaceWithDefaultRate("RenderTextureView-" + id) { }
        }
        isScreenSurfaceCreated = true
        updateSize()
    }

    /**
     * True only from construction until the first detach. onAttachedToWindow recreates the texture
     * while it is false and does not set it true again.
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

    var callback = TextureCallback(this)
    val screenSurface: TargetScreenSurface
    val displayRect: Rect
        get() = Rect(0, 0, width, height)

    /**
     * Unlike RenderSurfaceView, no constructor here calls this.
     */
    fun setMain(isMain: Boolean) {
        screenSurface.setAttachSecondaryTargets(isMain)
    }

    companion object {
        fun handleLayoutChange(
            rtv: RenderTextureView,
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
            // Uses the new bounds only: left 0, right 720, top 40, bottom 1320 gives 720 by 1280.
            VideoRenderEngine.setScreenSurfaceSize(rtv.screenSurface, right - left, bottom - top)
        }
    }
}
