/*
 * Groups child widgets under one effect widget and keeps them in a set sorted by z-order,
 * forwarding attach, detach and layout to VideoRenderEngine. Changes to the set from add and
 * remove calls are wrapped in VideoRenderEngine.postToEngine and runInEngine. Each child gets this
 * widget's z-order as its group z-order when added. Destroy removes every child, and pause
 * releases each child's surface while keeping it in the set.
 */
package com.bralefen.video_render.widget

import android.app.Activity
import android.graphics.Rect
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.RenderItemInfo
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.SourceBaseSurface
import java.util.TreeSet

open class LiveEffectWidget(
    renderItemInfo: RenderItemInfo,
    showInSmallVideo: Boolean,
    showInLiveStream: Boolean,
    zOrder: Int,
) : LiveWidget(renderItemInfo, showInSmallVideo, showInLiveStream, zOrder) {

    /**
     * Read by addWidget, which stamps it onto each child when the child is added, so changing it
     * later does not update children already added.
     */
    override var zOrder: Int = zOrder

    private val TAG = "LiveEffectWidget"

    // Sorted by z-order; the hash code breaks ties so widgets with equal z-order are all kept
    private val widgets = TreeSet<IWidget> { a, b -> if (a.zOrder != b.zOrder) a.zOrder.compareTo(b.zOrder) else a.hashCode().compareTo(b.hashCode()) }

    fun addWidget(widget: IWidget, screen: TargetScreenSurface) {
        LivingLog.j(TAG, "addWidget $widget, $screen", Exception("log"))
        // Done on the caller's thread before the engine block is queued, so the group z-order is
        // in place before the widget is inserted and attached.
        widget.setGroupZOrder(zOrder)
        VideoRenderEngine.postToEngine {
            VideoRenderEngine.runInEngine {
                widgets.add(widget)
                // This overload uses this widget's own layout and display mode for the given
                // screen.
                VideoRenderEngine.attachWidget(screen, widget, getLayout(screen), getDisplayMode(screen))
            }
        }
    }

    fun addWidget(widget: IWidget, screen: TargetScreenSurface, layout: Rect, displayMode: DisplayMode) {
        LivingLog.j(TAG, "addWidget $widget, $screen $layout, $displayMode", Exception("log"))
        widget.setGroupZOrder(zOrder)
        VideoRenderEngine.postToEngine {
            VideoRenderEngine.runInEngine {
                widgets.add(widget)
                VideoRenderEngine.attachWidget(screen, widget, layout, displayMode)
            }
        }
    }

    fun removeAllWidget(removeFromList: Boolean = true) {
        LivingLog.j(TAG, "removeAllWidget $removeFromList", Exception("log"))
        VideoRenderEngine.postToEngine {
            VideoRenderEngine.runInEngine {
                // The copy keeps the detach loop complete even after clear; with removeFromList
                // false, children stay listed and are only detached.
                val _widgets = TreeSet<IWidget>(widgets)
                if (removeFromList)
                    widgets.clear()
                _widgets.forEach {
                    VideoRenderEngine.detachWidget(it, removeFromList) {}
                }
            }
        }
    }

    override fun getSurfaces(): Array<SourceBaseSurface>? {
        // Surfaces come out in ascending z-order, so children with z-orders 1 and 3 give an array
        // of the z-order 1 surface, then the z-order 3 surface.
        val array = widgets.toTypedArray()
        return Array(widgets.size) { array[it].surface }
    }

    fun removeWidget(widget: IWidget, removeFromList: Boolean = true) {
        LivingLog.j(TAG, "removeWidget $widget, $removeFromList", Exception("log"))
        VideoRenderEngine.postToEngine {
            VideoRenderEngine.runInEngine {
                if (removeFromList)
                    widgets.remove(widget)
                VideoRenderEngine.detachWidget(widget, removeFromList) {}
            }
        }
    }

    override fun layoutWidgets(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode) {
        widgets.forEach {
            VideoRenderEngine.layoutWidget(it, viewLayout, targetScreenSurface, mode)
        }
        // Children are laid out before this widget itself.
        super.layoutWidgets(targetScreenSurface, viewLayout, mode)
    }

    open fun bindActivity(activity: Activity) {
        container.activity = activity
    }

    override fun onDestroy() {
        removeAllWidget(true)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Children stay in the set after release, so layout and getSurfaces still reach them.
        widgets.forEach {
            it.releaseSurface()
        }
    }

    override fun releaseSurface() {
        super.releaseSurface()
    }
}
