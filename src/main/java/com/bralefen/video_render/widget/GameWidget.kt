/*
 * Draws bitmaps described by BitmapBean entries into one framebuffer surface of
 * faceDetWidth×faceDetHeight. That framebuffer is mirrored on the live and small-video targets
 * according to liveMirror. create builds the framebuffer. Each updateGameBitmap then, in a render
 * task, drops the previous renders and adds one per bean, placed by its position, size and
 * rotation. Decoded bitmap surfaces are cached by url across updates and freed by clearGameBitmap
 * or onDestroy, while release frees only the framebuffer.
 */
package com.bralefen.video_render.widget

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bralefen.info.BitmapBean
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bribenor.BitmapBaseSurface
import com.bribenor.FramebufferBaseSurface
import com.bribenor.SourceBaseSurface
import com.bribenor.SquareTexturesBaseRender

class GameWidget(zOrder: Int,private var liveMirror:Boolean,private val faceDetWidth:Int,private val faceDetHeight:Int):BaseWidget(true,true,true){

    companion object{
        private val TAG5="GameWidget"

        fun getTag():String{
            return TAG5
        }
    }

    /**
     * Built once by create and set back to null by release.
     */
    private var framebufferSurface:FramebufferBaseSurface?=null
    private var zOrder3=zOrder

    /**
     * Keyed by url, so each file is decoded once and reused by later updates until the cache is
     * cleared.
     */
    private val bitmapSurfaces=HashMap<String,BitmapBaseSurface>()
    /**
     * Keyed by bitmapBean.id + bitmapBean.url, and rebuilt on every update.
     */
    private val squareRenders=HashMap<String,SquareTexturesBaseRender>()

    override fun getSurface(): SourceBaseSurface? {
        return framebufferSurface
    }

    fun updateGameBitmap(bitmapBeans: List<BitmapBean?>?) {
        // A null or empty list returns early without touching the current renders, so the previous
        // frame stays drawn.
        if (bitmapBeans.isNullOrEmpty()) {
            return
        }
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                // 首先将上一帧存在的render释放
                squareRenders.forEach { (_, render) ->
                    render.release()
                }
                // All earlier renders are released first, so only this call's beans are drawn.
                squareRenders.clear()
                for (bitmapBean in bitmapBeans) {
                    // Null beans and beans with an empty url are skipped.
                    if (bitmapBean == null || TextUtils.isEmpty(bitmapBean.url)) {
                        continue
                    }
                    var bitmapBaseSurface = bitmapSurfaces.get(bitmapBean.url)
                    var renderer = squareRenders.get(bitmapBean.id + bitmapBean.url)
                    if (bitmapBaseSurface == null) {
                        val bitmap = BitmapFactory.decodeFile(bitmapBean.url)
                        if (bitmap == null) {
                            // A failed decode ends the whole task, so beans later in the list are
                            // not drawn in this update.
                            return@queueRenderTask
                        }
                        bitmapBaseSurface = BitmapBaseSurface()
                        bitmapBaseSurface.init(bitmap, true)
                        bitmapSurfaces[bitmapBean.url] = bitmapBaseSurface
                    }

                    framebufferSurface?.let {
                        // Connects the cached bitmap surface to the framebuffer and uses the
                        // returned render for this bean.
                        renderer = VideoRenderEngine.getGlRenderer().addBaseRender(bitmapBaseSurface, it, true) as SquareTexturesBaseRender
                    }

                    // Needs create() to have built framebufferSurface. Otherwise renderer is
                    // null, and !! throws.
                    renderer!!.apply {
                        squareRenders.put(bitmapBean.id + bitmapBean.url, this)
                        // Flips y against the framebuffer height. For example, faceDetHeight=640
                        // and y=100 give an anchor y of 540; the ×1 leaves the values unchanged.
                        this.setAnchorOnTarget(
                            bitmapBean.x * 1,
                            (faceDetHeight - bitmapBean.y) * 1
                        )
                        this.setSizeOnTarget(bitmapBean.width, bitmapBean.height)
                        this.setRotateOnTarget(bitmapBean.rotate)
                    }
                }
            }
        }
    }


    /**
     * The z-order lives in zOrder3, seeded from the constructor, instead of the base field.
     */
    override fun getZOrder2(): Int {
        return zOrder3
    }

    override fun setZOrder2(zOrder: Int) {
        this.zOrder3=zOrder
    }

    override fun create(): Boolean {
        // Registers with the engine first, then builds the framebuffer only if it is absent. A
        // repeated create reuses the framebuffer and returns super's result.
        val valid=super.create()
        if (framebufferSurface == null) {
            framebufferSurface =  FramebufferBaseSurface()
            framebufferSurface?.run {
                this.init(null, faceDetWidth * 1,
                    faceDetHeight * 1)
                // All four background channels are zero.
                setBackgroundColor(0f, 0f, 0f, 0f)
                // Mirroring is set only on the live and small-video targets. setLiveMirror changes
                // just the field, so it takes effect only when a new framebuffer is built.
                this.setMirroredOnTarget(
                    VideoRenderEngine.getLiveSurface().getTargetSurface(),
                    liveMirror
                )
                this.setMirroredOnTarget(
                    VideoRenderEngine.getSmallVideoSurface().getTargetSurface(),
                    liveMirror
                )
            }
        }
        return valid
    }

    override fun onDestroy() {
        // Frees the cached bitmap surfaces directly rather than in a render task, clears both
        // maps, then unregisters through super.
        bitmapSurfaces.forEach { (_, surface) ->
            surface?.run {
                VideoRenderEngine.getGlRenderer().releaseBaseSurface(this)
            }
        }
        bitmapSurfaces.clear()
        squareRenders.clear()
        super.onDestroy()
    }

    override fun release(){
        // Frees only the framebuffer; the bitmap surfaces are freed by onDestroy or
        // clearGameBitmap.
        framebufferSurface?.run{
            VideoRenderEngine.getGlRenderer().releaseBaseSurface(this)
            framebufferSurface=null
        }
    }

    fun clearGameBitmap(){
        // Queued without postTask, and squareRenders is left as is. The next update decodes its
        // files again.
        VideoRenderEngine.queueRenderTask {
            bitmapSurfaces.forEach { (_, surface) ->
                surface?.run {
                    VideoRenderEngine.getGlRenderer().releaseBaseSurface(this)
                }
            }
            bitmapSurfaces.clear()
        }
    }

    fun getFaceDetHeight():Int{
        return faceDetHeight
    }

    fun getFaceDetWidth():Int{
        return faceDetWidth
    }

    fun isLiveMirror(): Boolean {
        return liveMirror
    }

    fun setLiveMirror(mirror:Boolean) {
        liveMirror=mirror
    }
}
