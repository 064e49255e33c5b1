/*
 * Gives IWidget a base that keeps its flags and ordering values in plain fields and hands all
 * surface work to VideoRenderEngine. Subclasses supply getSurface, and may supply effect surfaces
 * through getSurfaces. Visibility changes are first posted with postTask and then queued with
 * queueRenderTask, so the surface calls run later inside a render task. setZOrder and setPriority
 * notify the engine through onWidgetZorderChanged. create registers the widget in the engine's
 * cache and onDestroy removes it, and the subclasses here call super for both.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.BaseSurface
import com.bribenor.SourceBaseSurface

/**
 * 最基础的widget，没event，没message
 */
abstract class BaseWidget(var showInSmallVideo: Boolean, var showInLiveStream: Boolean,private var transparent:Boolean) :
    IWidget {

    companion object {
        const val TAG = "BaseWidget"
    }

    override fun bindToScreen(targetScreenSurface: TargetScreenSurface) {

    }

    /**
     * Reports the current showInSmallVideo flag.
     */
    override fun isReady(): Boolean {
        return showInSmallVideo
    }

    /**
     * Returns transparent, which setMuted overwrites.
     */
    override fun isShownInSmallVideo(): Boolean {
        return transparent
    }
    override fun play() {

    }

    /**
     * Reports the current showInLiveStream flag.
     */
    override fun isReleased(): Boolean {
        return showInLiveStream
    }

    override fun setAudioMode(audioMode: Boolean) {

    }

    /**
     * Backing value for the open zOrder2 property. A subclass that overrides zOrder2 with its own
     * storage leaves this at 0.
     */
    private var zOrder:Int=0

    /**
     * Holds the value written by setPriority and read back by getZOrder. It starts at 0.
     */
    private var alpha:Int=0

    /**
     * Returns zOrder2, which is the value last passed to setZOrder.
     */
    override fun getType(): Int {
        return zOrder2
    }

    override fun setZOrder(zOrder: Int) {
        // The value is stored before the engine is notified, so anything the engine reads from
        // this widget during the notification already sees the new value.
        zOrder2 = zOrder
        VideoRenderEngine.onWidgetZorderChanged(this)
    }

    open var zOrder2: Int
        get() = zOrder
        set(zOrder) {
            this.zOrder = zOrder
        }

    override fun getZOrder(): Int {
        return alpha
    }

    override fun setPriority(value: Int) {
        // As in setZOrder, the store comes before the engine notification.
        alpha = value
        VideoRenderEngine.onWidgetZorderChanged(this)
    }

    /**
     * 显示 隐藏这个view
     */
    override fun setVisible(value: Boolean) {
        // Only records the flag that isActive reads. No surface changes here; setVisibleOnTarget
        // and setVisable do that.
        active = value
    }

    override fun setMuted(muted: Boolean) {
        transparent=muted
    }

    /**
     * Sets the given target's visibility on the main surface and, when incluceEffect is true, on
     * each non-null effect surface. The work runs later in a render task, so the method returns
     * before anything changes.
     */
    override fun setVisibleOnTarget(
        target: BaseSurface?,
        visible: Boolean,
        incluceEffect: Boolean
    ) {
        LivingLog.logDebug(
            TAG,
            "setVisibleOnTarget target=${target} visible=${visible} incluceEffect=${incluceEffect}  this=${this}"
        )
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                getSurface()?.setVisibleOnTarget(target, visible)
                if (incluceEffect) {
                    getSurfaces()?.forEach {
                        it?.setVisibleOnTarget(target, visible)
                    }
                }
            }
        }
    }

    /**
     * @param target 显示/隐藏在哪一个窗口中(显示/隐藏再那个屏幕)
     */
    fun setVisable(
        target:TargetScreenSurface,
        visible: Boolean,
        incluceEffect: Boolean
    ) {
        LivingLog.logDebug(
            TAG,
            "setVisable target=${target} visible=${visible} incluceEffect=${incluceEffect}  this=${this}"
        )
        // Unlike setVisibleOnTarget, this also applies the change to the engine's live and
        // small-video targets, following the flags as they are when the task runs. For example,
        // with showInLiveStream=true and showInSmallVideo=false the main surface gets two calls:
        // the screen and live.
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                getSurface()?.let { surface ->
                    surface.setVisibleOnTarget(target.getScreenSurface(), visible)
                    if (showInLiveStream) {
                        surface.setVisibleOnTarget(
                            VideoRenderEngine.liveSurface
                                .getTargetSurface(), visible
                        )
                    }
                    if (showInSmallVideo) {
                        surface.setVisibleOnTarget(
                            VideoRenderEngine.smallVideoSurface
                                .getTargetSurface(), visible
                        )
                    }
                }

                if (incluceEffect) {
                    // Effect surfaces get the same up to three targets, with null entries filtered
                    // out first.
                    getSurfaces()?.filterNotNull()?.forEach {
                        it.setVisibleOnTarget(target.getScreenSurface(), visible)
                        if (showInLiveStream) {
                            it.setVisibleOnTarget(
                                VideoRenderEngine.liveSurface
                                    .getTargetSurface(), visible
                            )
                        }

                        if (showInSmallVideo) {
                            it.setVisibleOnTarget(
                                VideoRenderEngine.smallVideoSurface
                                    .getTargetSurface(), visible
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts false, so isActive reports hidden until setVisible(true) is called.
     */
    private var active=false

    /**
     * 获取是否显示这个view
     */
    override fun isActive(): Boolean {
        return active
    }

    override fun layout(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode) {

    }

    override fun resize(targetScreenSurface: TargetScreenSurface, newWidth: Int, newHeight: Int): Boolean {
        return false
    }

    /**
     * The base has no effect surfaces, so the incluceEffect branches do nothing unless a subclass
     * overrides this.
     */
    override fun getSurfaces(): Array<SourceBaseSurface?>? {
        return null
    }

    /**
     * Falls back to CLIP when there is no surface or no render bound to the target's screen
     * surface. Otherwise it converts the render's mode through the engine.
     */
    override fun getDisplayMode(targetScreenSurface: TargetScreenSurface):DisplayMode{
        val surf = getSurface() ?: return DisplayMode.CLIP
        val render = surf.getTargetRender(targetScreenSurface.getScreenSurface())
                            ?: return DisplayMode.CLIP
        return VideoRenderEngine.fromRenderDisplayMode(render.displayMode)
    }

    fun getViewportRect(targetScreenSurface: TargetScreenSurface): Rect {
        // Returns an empty Rect in the same missing cases where getDisplayMode returns CLIP.
        val surf = getSurface() ?: return Rect()
        val render = surf.getTargetRender(targetScreenSurface.getScreenSurface())
            ?: return Rect()
        //viewport使用的是openGL坐标系，和Android坐标系不同，所以这里要做一次转换
        val rect = Rect(
            render.viewportX,
            render.viewportY,
            render.viewportX + render.viewportWidth,
            render.viewportY + render.viewportHeight
        )
        // The flip uses the target's height, so the same viewport gives different Android rects on
        // targets of different height.
        return VideoRenderEngine.flipLayoutVertically(
            rect,
            targetScreenSurface.getHeight()
        )
    }

    override fun create(): Boolean {
        // Always returns true. BitmapWidget builds its surface before calling this, and GameWidget
        // builds its surface after.
        VideoRenderEngine.addCachedWidget(this)
        return true
    }

    override fun onDestroy() {
        // Only unregisters the widget. Surfaces are freed by the subclasses' release, not here.
        VideoRenderEngine.removeCachedWidget(this, false)
    }

}
