/*
 * Keeps a target surface's widgets ordered by type, then zOrder, then hash code. It also manages
 * an optional full-surface gradient render drawn beneath those widgets. Subclasses supply the
 * target BaseSurface and processZorder, which the re-sort in updateWidgetZorder calls. Z-order and
 * background changes are queued through VideoRenderEngine.queueRenderTask.
 */
package com.bralefen.video_render.engine

import com.bralefen.video_render.widget.IWidget
import com.bribenor.BackgroundBaseRender
import com.bribenor.BaseRender
import com.bribenor.BaseSurface

import java.util.TreeSet

abstract class TargetBaseSurface {
    /**
     * TreeSet uses this comparator for both ordering and identity, so two widgets for which it
     * returns 0 are kept as a single entry.
     */
    private val comparator = Comparator<IWidget> { o1, o2 ->
        compareWidgets(o1, o2)
    }
    val widgets = TreeSet<IWidget>(comparator)
    private var backgroundRender: BackgroundBaseRender? = null

    companion object {
        /**
         * Sorts ascending by type, breaks ties by zOrder, then by hashCode; for example, a type 0
         * widget sorts before a type 1 widget whatever their zOrder.
         */
        fun compareWidgets(widget0: IWidget, widget1: IWidget): Int {
            return if (widget0.type != widget1.type) {
                widget0.type.compareTo(widget1.type)
            } else if (widget0.zOrder != widget1.zOrder) {
                widget0.zOrder.compareTo(widget1.zOrder)
            } else {
                widget0.hashCode().compareTo(widget1.hashCode())
            }
        }
    }

    private fun releaseBackgroundRender() {
        backgroundRender?.let {
            it.release()
            backgroundRender = null
        }
    }

    /**
     * Matches by hashCode alone with a linear scan, not through the TreeSet's comparator lookup.
     */
    fun containsWidget(widget: IWidget): Boolean {
        for (element in widgets) {
            if (element.hashCode() == widget.hashCode()) {
                return true
            }
        }
        return false
    }

    fun getBackgroundRender(): BackgroundBaseRender? = backgroundRender

    fun setBackgroundRender(render: BackgroundBaseRender?) {
        backgroundRender = render
    }

    fun getComparator(): Comparator<IWidget> = comparator

    /**
     * A TreeSet does not reorder entries whose keys change after insertion, so the set is rebuilt
     * from a freshly sorted copy before processZorder reapplies the order.
     */
    fun updateWidgetZorder(widget: IWidget) {
        VideoRenderEngine.queueRenderTask {
            if (containsWidget(widget)) {
                val sortedSet = widgets.sortedWith(comparator)
                widgets.clear()
                widgets.addAll(sortedSet)
                processZorder()
            }
        }
    }

    abstract fun processZorder()

    fun removeBackgroundGradient() {
        VideoRenderEngine.queueRenderTask {
            releaseBackgroundRender()
        }
    }

    fun setBackgroundGradient(colors: IntArray, pointsAndColors: FloatArray) {
        VideoRenderEngine.queueRenderTask {
            releaseBackgroundRender()
            // The old render is released first; with no target surface, no new render is created.
            val target = getTargetSurface() ?: return@queueRenderTask
            backgroundRender = VideoRenderEngine.glRenderer.addBaseRender(BackgroundBaseRender(pointsAndColors), target, false) as BackgroundBaseRender?
            backgroundRender?.let { render ->
                target.setSourceRenderZOrderAtTheBottom(render)
                // The viewport is set only when the target already reports a positive width and
                // height.
                if (target.getSurfaceWidth() > 0 && target.getSurfaceHeight() > 0) {
                    render.setViewport(BaseRender.DisplayMode.FULL, 0, 0, target.getSurfaceWidth(), target.getSurfaceHeight())
                }
            }
        }
    }

    abstract fun getTargetSurface(): BaseSurface?
}
