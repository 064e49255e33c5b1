/*
 * Manages the widgets shown on one on-screen BaseSurface and, when attachSecondaryTargets is set,
 * mirrors them onto the engine's live and local surfaces. addWidget and renewSurface create a
 * widget's source surface if needed, attach renders to each target through addRenderToTarget,
 * place them with applyViewport and restack them with processZorder. removeWidget and
 * removeAllWidgets either release those renders or destroy the widget, and post a background
 * redraw. Width and height are cached from the screen surface until onSurfaceSizeChanged
 * overwrites them and re-places every viewport in a queued render task. setScreenSurface must come
 * first, since addRenderToTarget skips a null target.
 */
package com.bralefen.video_render.engine

import android.graphics.Rect
import android.util.Log

import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.IWidget
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.SourceBaseSurface

import java.util.TreeSet

import kotlin.math.max

class TargetScreenSurface(name: String) : TargetBaseSurface() {
    private var screenSurface: BaseSurface? = null
    private val logTag = "TargetScreen-${name}"
    private var tag: Any? = null
    /**
     * Negative means not yet read; getWidth and getHeight fill these lazily from screenSurface,
     * and onSurfaceSizeChanged overwrites them.
     */
    private var cachedWidth = -1
    private var cachedHeight = -1
    /**
     * When true, widgets also get renders and viewports on liveBaseSurface (isReleased widgets)
     * and localBaseSurface (isReady widgets).
     */
    private var attachSecondaryTargets = false
    private var surfaceName = name

    /**
     * Returns 0 without a screen surface, otherwise the cached width clamped to at least 1. A
     * non-negative reading is cached, so a surface reporting 0 yields 1 until a size change; a
     * negative reading is re-read on the next call.
     */
    fun getWidth(): Int {
        screenSurface ?: run {
            Log.e(logTag, "getWidth screenSurface == null", Exception("error"))
            return 0
        }
        if (cachedWidth < 0) {
            cachedWidth = screenSurface!!.surfaceWidth
        }
        if (cachedWidth < 0) {
            Log.e(logTag, "getWidth=$cachedWidth", Exception("error"))
        }
        return max(cachedWidth, 1)
    }

    /**
     * Uses the same caching and clamping as getWidth, applied to the height.
     */
    fun getHeight(): Int {
        screenSurface ?: run {
            Log.e(logTag, "getWidth screenSurface == null", Exception("error"))
            return 0
        }
        if (cachedHeight < 0) {
            cachedHeight = screenSurface!!.surfaceHeight
        }
        if (cachedHeight < 0) {
            Log.e(logTag, "getHeight=$cachedHeight", Exception("error"))
        }
        return max(cachedHeight, 1)
    }

    fun onSurfaceSizeChanged(width: Int, height: Int) {
        LivingLog.logDebug(logTag, "onSurfaceSizeChanged $width $height")
        // A zero dimension is ignored entirely, leaving the cache and every viewport as they were.
        if (width == 0 || height == 0) return
        // Read before the cache is overwritten, so the task below works from the previous height.
        val oldHeight = getHeight()
        cachedWidth = width; cachedHeight = height
        VideoRenderEngine.queueRenderTask {
            for (widget in widgets) {
                // A widget whose resize returns true ends the whole task, so widgets after it in
                // the set are not re-placed here.
                if (widget.resize(this, width, height)) return@queueRenderTask
                val surface = widget.surface
                surface ?: continue
                val render = surface.getTargetRender(screenSurface) ?: continue
                if (render.viewportWidth == 0 || render.viewportHeight == 0) continue
                // Keeps the gap between viewportY and the surface height: with an old height of
                // 1920 and viewportY 1720, a new height of 1080 gives y = 880, still 200 short of
                // the height.
                val y = height - (oldHeight - render.viewportY)
                val rect = Rect(
                    render.viewportX, y, render.viewportX + render.viewportWidth,
                    render.viewportHeight + y
                )
                val oldDisplayMode = render.displayMode
                // Re-applies the rect in the render's current display mode, so the scaling mode
                // survives the resize.
                applyViewport(widget, surface, rect, VideoRenderEngine.fromRenderDisplayMode(oldDisplayMode))
            }
        }
    }

    fun removeAllWidgets(destroyWidget: Boolean) {
        LivingLog.logDebug(logTag, "removeAllWidget $destroyWidget")
        // Iterates a copy because removeWidget mutates widgets; the copy keeps the same
        // comparator.
        val oldWidgets = TreeSet(widgets)
        for (widget in oldWidgets) {
            removeWidget(widget, destroyWidget)
            // Destroying also drops the widget from the small-video set when isReady and from the
            // live set when isReleased, so those targets stop restacking it.
            if (destroyWidget) {
                if (widget.isReady) {
                    VideoRenderEngine.smallVideoSurface.widgets.remove(widget)
                }
                if (widget.isReleased) {
                    VideoRenderEngine.liveSurface.widgets.remove(widget)
                }
            }
        }
        postDrawScreenBackground()
    }

    /**
     * Ignores unknown widgets. Destroying calls onDestroy before removal, then release and play
     * after it. Otherwise only this screen's renders are released, both for the widget's surface
     * and for each non-null entry in surfaces, leaving the source surfaces in place.
     */
    fun removeWidget(widget: IWidget, destroyWidget: Boolean) {
        LivingLog.logWarnWithThrowable(logTag, "removeWidget $destroyWidget $widget -- $widgets", Exception("log"))
        if (!widgets.contains(widget)) {
            LivingLog.logDebug(logTag, "removeWidget not exist. return")
            return
        }
        if (destroyWidget) {
            widget.onDestroy()
        }
        widgets.remove(widget)
        if (destroyWidget) {
            widget.release()
            widget.play()
        } else {
            val surface = widget.surface
            LivingLog.logDebug(logTag, "removeWidget $destroyWidget $surface ")
            surface?.let {
                val render = it.getTargetRender(screenSurface)
                render?.release()
            }
            val surfaces = widget.surfaces
            surfaces?.forEach {
                if (it != null) {
                    val render = it.getTargetRender(screenSurface)
                    render?.release()
                }
            }
        }
        // An emptied screen gets a background redraw; removeAllWidgets posts one in every case.
        if (widgets.isEmpty()) {
            postDrawScreenBackground()
        }
    }

    /**
     * Posts to VideoRenderEngine.handler, passing tag to drawScreenBaseSurfaceWithBackgroundColor.
     */
    fun postDrawScreenBackground() {
        VideoRenderEngine.handler.post {
            VideoRenderEngine.glRenderer.drawScreenBaseSurfaceWithBackgroundColor(tag)
        }
    }

    /**
     * Rebuilds a widget's renders on this screen after its source surface is replaced, keeping the
     * old viewport, display mode and visibility. Returns false when the widget isn't here,
     * creation fails or no surface results. With isAlreadyRenewed true, nothing is released or
     * created, the viewport comes from the render the current surface already has here, and
     * visibility stays true.
     */
    fun renewSurface(widget: IWidget, isAlreadyRenewed: Boolean): Boolean {
        if (!widgets.contains(widget)) {
            LivingLog.logInfo(logTag, "renewSurface $widget  not in mWidgets=$widgets mWidgets.size=${widgets.size}")
            return false
        }
        val oldSurface = widget.surface
        var visible = true
        var oldRender: BaseRender? = null
        if (oldSurface == null) {
            Log.e(logTag, "renewSurface $widget  getSurface=null $this")
        } else {
            try {
                // A failed lookup is treated like a missing render: the rect stays empty and no
                // viewport is re-applied below.
                oldRender = oldSurface.getTargetRender(screenSurface)
            } catch (e: Exception) {
            }
            if (!isAlreadyRenewed) {
                if (oldRender != null) {
                    visible = oldRender.isVisible
                }
                widget.release()
            }
        }
        // Right and bottom are x + width and y + height, so applyViewport gets back the same x, y,
        // width and height.
        val rect = if (oldRender == null) Rect() else Rect(
            oldRender.viewportX, oldRender.viewportY, oldRender.viewportX + oldRender.viewportWidth,
            oldRender.viewportY + oldRender.viewportHeight
        )
        if (!isAlreadyRenewed) {
            val result = widget.create()
            LivingLog.logInfo(logTag, "$widget create = $result")
            if (!result) {
                return false
            }
        }
        val sourceSurface = widget.surface ?: return false
        LivingLog.logInfo(logTag, "addWidget $widget addBaseRender $sourceSurface")
        addRenderToTarget(sourceSurface, screenSurface, widget)
        sourceSurface.setVisibleOnTarget(screenSurface, visible)
        if (attachSecondaryTargets) {
            if (widget.isReleased) {
                addRenderToTarget(sourceSurface, VideoRenderEngine.glRenderer.liveBaseSurface, widget)
            }
            if (widget.isReady) {
                addRenderToTarget(sourceSurface, VideoRenderEngine.glRenderer.localBaseSurface, widget)
            }
        }
        // Only a widget that already had a render here gets the saved rect re-applied.
        oldRender?.let {
            applyViewport(widget, sourceSurface, rect, VideoRenderEngine.fromRenderDisplayMode(it.displayMode))
        }
        processZorder()
        return true
    }

    /**
     * Sets the rect on the screen render. With attachSecondaryTargets, it then maps the rect onto
     * the live and local surfaces by dividing by screen-to-target ratios. Finally it reports the
     * vertically flipped rect to the widget through layout.
     */
    private fun applyViewport(widget: IWidget, sourceBaseSurface: SourceBaseSurface, rect: Rect, scaleType: DisplayMode) {
        val displayMode = VideoRenderEngine.toRenderDisplayMode(scaleType)
        sourceBaseSurface.setViewportOnTarget(
            screenSurface, displayMode, rect.left, rect.top, rect.width(), rect.height()
        )
        if (attachSecondaryTargets) {
            if (widget.isReleased) {
                // Released widgets that are not active fill the whole live surface instead of a
                // scaled rect.
                if (widget.isActive) {
                    val screenWidth = getWidth()
                    val screenHeight = getHeight()
                    val liveWidth = VideoRenderEngine.liveWidth
                    val liveHeight = VideoRenderEngine.liveHeight
                    // Example: a 1080x1920 screen onto a 720x1280 live surface gives both ratios
                    // 1.5, so rect (150, 300, 750, 1200) maps to x 100, y 200, width 600/1.5 + 0.5
                    // = 400 and height 900/1.5 + 0.5 = 600; x and y truncate, while sizes round to
                    // nearest.
                    val xRatio = screenWidth.toFloat() / liveWidth
                    val yRatio = screenHeight.toFloat() / liveHeight
                    // For FIT rects whose scaled bottom stays inside the live height, the height
                    // is divided by xRatio like the width; with xRatio 1.5 and yRatio 2.0, a
                    // 600x900 rect becomes 400x600 rather than 400x450.
                    val yRatioSecond = if (scaleType == DisplayMode.FIT && rect.bottom / yRatio < liveHeight.toFloat()) xRatio else yRatio
                    sourceBaseSurface.setViewportOnTarget(
                        VideoRenderEngine.glRenderer.liveBaseSurface, displayMode, (rect.left / xRatio).toInt(), (rect.top / yRatio).toInt(),
                        (rect.width() / xRatio + 0.5f).toInt(), (rect.height() / yRatioSecond + 0.5f).toInt()
                    )
                } else {
                    sourceBaseSurface.setViewportOnTarget(
                        VideoRenderEngine.glRenderer.liveBaseSurface, displayMode, 0, 0, VideoRenderEngine.liveWidth, VideoRenderEngine.liveHeight
                    )
                }
            }
            if (widget.isReady) {
                val screenWidth = getWidth()
                val screenHeight = getHeight()
                // The local surface's dimensions are chosen by whether the screen is taller than
                // it is wide.
                val positiveRatio = screenWidth < screenHeight
                val liveWidth = VideoRenderEngine.selectOppositeDimension(positiveRatio)
                val liveHeight = VideoRenderEngine.selectDimension(positiveRatio)
                val xRatio = screenWidth.toFloat() / liveWidth
                val yRatio = screenHeight.toFloat() / liveHeight
                val yRatioSecond = if (scaleType == DisplayMode.FIT && rect.bottom / yRatio < liveHeight.toFloat()) xRatio else yRatio
                sourceBaseSurface.setViewportOnTarget(
                    VideoRenderEngine.glRenderer.localBaseSurface, displayMode, (rect.left / xRatio).toInt(), (rect.top / yRatio).toInt(),
                    (rect.width() / xRatio + 0.5f).toInt(), (rect.height() / yRatioSecond + 0.5f).toInt()
                )
            }
        }
        // layout receives the rect flipped against the current screen height, not the viewport
        // coordinates used above.
        widget.layout(this, VideoRenderEngine.flipLayoutVertically(rect, getHeight()), scaleType)
    }

    /**
     * A target that already has a render from this source is left as is, so repeated calls don't
     * stack renders.
     */
    fun addRenderToTarget(sourceBaseSurface: SourceBaseSurface, baseSurface: BaseSurface?, widget: IWidget) {
        if (baseSurface == null) {
            return
        }
        if (sourceBaseSurface.getTargetRender(baseSurface) == null) {
            VideoRenderEngine.glRenderer.addBaseRender(sourceBaseSurface, baseSurface, widget.isShownInSmallVideo)
        }
    }

    fun addWidget(widget: IWidget, layout: Rect, displayMode: DisplayMode) {
        LivingLog.logInfo(logTag, "addWidget $widget $layout $displayMode  -- $widgets")
        // A widget already present with a surface only gets its viewport updated; no renders are
        // added and processZorder is not run.
        if (widgets.contains(widget)) {
            val sourceSurface = widget.surface
            if (sourceSurface != null) {
                applyViewport(widget, sourceSurface, layout, displayMode)
                return
            }
        }
        // Added before creation, so if create fails or yields no surface, the widget stays in the
        // set without renders.
        widgets.add(widget)
        val sourceBaseSurface = widget.surface ?: run {
            val result = widget.create()
            if (!result) {
                return
            }
            widget.surface ?: return
        }
        LivingLog.logInfo(logTag, "addWidget $widget addBaseRender $sourceBaseSurface")
        addRenderToTarget(sourceBaseSurface, screenSurface, widget)
        if (attachSecondaryTargets) {
            if (widget.isReleased) {
                addRenderToTarget(sourceBaseSurface, VideoRenderEngine.glRenderer.liveBaseSurface, widget)
            }
            if (widget.isReady) {
                addRenderToTarget(sourceBaseSurface, VideoRenderEngine.glRenderer.localBaseSurface, widget)
            }
        }
        applyViewport(widget, sourceBaseSurface, layout, displayMode)
        processZorder()
        widget.bindToScreen(this@TargetScreenSurface) // 在加完 surface 之后再调用
    }

    fun changeWidgetLayout(widget: IWidget, layout: Rect, displayMode: DisplayMode) {
        // Changes only the viewport; widgets not on this screen or lacking a surface are ignored.
        if (!widgets.contains(widget)) {
            LivingLog.logInfo(logTag, "changeWidgetLayout $widget $layout $displayMode  not in $this")
            return
        }
        val surface = widget.surface ?: return
        LivingLog.logInfo(logTag, "changeWidgetLayout $widget $layout $displayMode $surface")
        applyViewport(widget, surface, layout, displayMode)
    }

    fun getSurfaceRect() = Rect(0, 0, getWidth(), getHeight())

    /**
     * Rebinds every current widget to this screen.
     */
    fun onWidgetsAttached() {
        for (widget in widgets) {
            widget.bindToScreen(this)
        }
    }

    fun setSurfaceName(name: String) {
        surfaceName = name
    }

    fun getScreenSurface() = screenSurface

    fun setScreenSurface(value: BaseSurface?) {
        screenSurface = value

        screenSurface?.setBackgroundColor(0f, 0f, 0f, 1e-8f)
    }

    /**
     * Raises each widget's surface to the top in ascending comparator order, so the last one
     * (highest type, then zOrder) ends up on top; widgets without a surface are skipped.
     */
    override fun processZorder() {
        LivingLog.logDebug(logTag, "processZorder------------begin")
        for (widget in widgets) {
            LivingLog.logDebug(logTag, "processZorder zoder=" + widget.type + " sub=" + widget.zOrder + " $widget")
            val sourceBaseSurface = widget.surface ?: continue
            sourceBaseSurface.setZOrderAtTheTopOfTarget(screenSurface)
        }
        LivingLog.logDebug(logTag, "processZorder------------end")
    }

    fun getSurfaceName() = surfaceName
    fun isAttachSecondaryTargets() = attachSecondaryTargets
    fun setAttachSecondaryTargets(value: Boolean) {
        attachSecondaryTargets = value
    }
    fun getLogTag() = logTag

    fun getTag() = tag
    fun setTag(value: Any?) {
        tag = value
    }

    override fun getTargetSurface(): BaseSurface? {
        return screenSurface
    }

    /**
     * logTag is built once from the constructor name, so setSurfaceName changes neither it nor
     * this string.
     */
    override fun toString(): String {
        return logTag
    }
}
