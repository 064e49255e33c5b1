/*
 * Shows a sticker as a wallpaper surface built from its image paths and real position. When the
 * sticker text changes, it also shows a companion BitmapWidget with the rendered bitmap. The
 * companion is created lazily on the render thread and is given this widget's layout whenever that
 * layout changes. It is removed on destroy, while release() frees only the wallpaper surface.
 */
package com.bralefen.video_render.widget

import android.graphics.Rect

import com.bralefen.sticker.Sticker
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bribenor.SourceBaseSurface
import com.bribenor.WallpaperBaseSurface

class StickWidget(
    zOrder: Int,
    stickerData: Sticker
) : BaseWidget(true, true, true) {
    private val tag = "StickWidget"
    private var zOrder9 = zOrder
    private var wallpaperSurface:WallpaperBaseSurface? = null
    private var bitmapWidget: BitmapWidget? = null

    override fun getSurface(): SourceBaseSurface? {
        return wallpaperSurface
    }

    /**
     * Holds exactly one slot: the companion's bitmap surface, or null until onStickerTextChange
     * has created the companion.
     */
    override fun getSurfaces(): Array<SourceBaseSurface?> {
        val arrays = arrayOfNulls<SourceBaseSurface>(1)
        for(i in 0 until arrays.size) {
            arrays[i] = bitmapWidget?.bitmapSurface
        }
        return arrays
    }

    override fun getZOrder2() = zOrder9
    override fun setZOrder2(zOrder: Int) {
        zOrder9 = zOrder
    }

    private var sticker = stickerData
    val stickerData : Sticker
        get() = sticker


    init {
        isVisible = true
    }

    fun setSticker(value: Sticker) {
        sticker = value
    }

    fun onStickerTextChange(item: Sticker, targetScreenSurface: TargetScreenSurface) {
        // Runs on the render thread. A null bitmap is logged and nothing changes. The first valid
        // bitmap creates the companion and adds it with this widget's viewport and display mode;
        // later calls only swap its bitmap.
        VideoRenderEngine.queueRenderTask {
            val bitmap = item.toBitmap()
            if (bitmap == null) {
                LivingLog.LogMessage(tag + ",onStickerTextChange error : bitmap == null")
                return@queueRenderTask
            }
            if (bitmapWidget == null) {
                bitmapWidget = BitmapWidget(
                    bitmap,
                    true,
                    true,
                    true,
                    shownInSmallVideo,
                    getZOrder2()
                )
                bitmapWidget!!.apply {
                    // The companion takes a priority one above this widget's and reuses its
                    // z-order and small-video flag.
                    priority = this@StickWidget.priority + 1
                    isVisible = true
                }
                VideoRenderEngine.addWidgetToScreen(bitmapWidget!!,
                    targetScreenSurface,
                    getViewportRect(targetScreenSurface),
                    getDisplayMode(targetScreenSurface))
            } else {
                bitmapWidget!!.updateBitmap(bitmap, true)
            }
        }
    }

    override fun create(): Boolean {
        val config = sticker.config
        val sourceRectF = sticker.bounds
        // Returns false without calling super.create() if the config, its image paths or the
        // sticker bounds are missing; the bounds are only checked here, not used.
        if (config == null || config.imagePaths == null || sourceRectF == null) {
            LivingLog.logWithTag(
                tag,
                "onStickerAdd error : config == null||config.imageList == null||mRectF == null"
            )
            return false
        }

        wallpaperSurface = WallpaperBaseSurface()
        // The completion callback ignores all three of its arguments.
        wallpaperSurface!!.init(config.imagePaths, config.realX, config.realY, 8, 0) { _, _, _ -> }

        return super.create()
    }

    override fun layout(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode) {
        // The companion is moved to the same rect and display mode before this widget's own layout
        // runs.
        bitmapWidget?.also {
            VideoRenderEngine.changeWidgetLayoutAndDisplayMode(it, viewLayout, targetScreenSurface, mode)
        }
        super.layout(targetScreenSurface, viewLayout, mode)
    }

    override fun release() {
        if (wallpaperSurface == null)
            return

        VideoRenderEngine.getGlRenderer().releaseBaseSurface(wallpaperSurface)
        wallpaperSurface = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the companion from the engine after the base teardown and drops the reference.
        bitmapWidget?.also {
            VideoRenderEngine.removeWidget(it)
            bitmapWidget = null
        }
    }
}
