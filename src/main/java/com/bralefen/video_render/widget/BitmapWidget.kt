/*
 * Wraps one BitmapBaseSurface that create builds from mBitmap and release frees through the
 * engine's GL renderer. getSurface exposes it to the base class's visibility and layout code.
 * zOrder2 keeps its own field, seeded from the constructor.
 */
package com.bralefen.video_render.widget

import android.graphics.Bitmap
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.BitmapBaseSurface
import com.bribenor.SourceBaseSurface

/**
 * 对一个{@link BitmapBaseSurface}的wrapper，实现一系列方法
 */
open class BitmapWidget(var mBitmap: Bitmap,var recycleWhenRelease:Boolean,showInSmallVideo: Boolean,showInLiveStream: Boolean,transparent: Boolean,zOrder2:Int) :
    BaseWidget(showInSmallVideo,showInLiveStream,transparent) {

    var mBitmapSurface: BitmapBaseSurface? = null

    override fun getSurface(): SourceBaseSurface? {
        return mBitmapSurface
    }

    /**
     * Before create, this only updates the fields, because the surface is null and the queued task
     * does nothing. create then builds the surface from the new bitmap.
     */
    fun setBitmap(bitmap: Bitmap, recycle: Boolean){
        this.mBitmap = bitmap
        this.recycleWhenRelease = recycle
        VideoRenderEngine.queueRenderTask {
            mBitmapSurface?.setBitmap(bitmap, recycle)
        }
    }

    override fun create(): Boolean {
        // The surface is built before super.create, so it already exists when the engine caches
        // the widget.
        mBitmapSurface = BitmapBaseSurface().apply {
            this.init(mBitmap, recycleWhenRelease)
        }
        return super.create()
    }

    override fun release() {
        // Nulling the field makes a second release a no-op and makes getSurface return null
        // afterwards. The widget stays cached until onDestroy.
        mBitmapSurface?.run {
            VideoRenderEngine.getGlRenderer().releaseBaseSurface(this)
            mBitmapSurface = null
        }

    }

    /**
     * Uses its own backing field, so the base zOrder field stays at 0.
     */
    override var zOrder2: Int = zOrder2
        set(zOrder) {
            field=zOrder
        }
        get() {
            return field
        }
}
