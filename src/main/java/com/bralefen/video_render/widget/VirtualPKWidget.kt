/*
 * Draws an overlay into one offscreen framebuffer and hands that framebuffer to VideoRenderEngine
 * as this widget's surface. The overlay holds a background bitmap, a 3D engine layer, haemal and
 * anger bars, name and invade bitmaps, drop-blood sprites and short video clips. showVirtualPK
 * stores every argument in pkInfo, works out the framebuffer size and screen viewport on the
 * render queue, and adds the widget to the screen. create() then builds the layers from pkInfo,
 * but only while framebuffer is null. The update, mirror and stop methods queue render tasks that
 * change those layers in place. offsetX, offsetY, contentWidth, targetWidth and targetHeight are
 * written by the layout code and read by every positioning call, so layout must run before the
 * layers are placed.
 */
package com.bralefen.video_render.widget

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.IGift3DBaseListener
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.welsatix.ogre.base.MTOgreBaseLayer
import com.welsatix.ogre.base.MTOgreBaseListener
import com.welsatix.utils.MTUtils
import com.bribenor.BackgroundBaseRender
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.BitmapBaseSurface
import com.bribenor.EngineSurfaceTextureBaseSurface
import com.bribenor.FramebufferBaseSurface
import com.bribenor.SourceBaseSurface
import com.bribenor.TransparentBaseRender
import com.bribenor.VideoBaseSurface

/**
 * The listener passed here is replaced on each showVirtualPK call that gets past the config check.
 * Every notification from the 3D layer is forwarded to whichever listener is current when it
 * arrives. zOrder is read and written only through zOrder2.
 */
class VirtualPKWidget(var mVirtual3DLayerListener: IGift3DBaseListener, private var zOrder: Int) : BaseWidget(
    true, false, true
) {
    companion object {
        val TAG = "VirtualPKWidget"
    }

    /**
     * Keeps every argument of one showVirtualPK call. create() can then build the layers later on
     * the render queue, and resize() can replay the same show after a turn between portrait and
     * landscape. updateHaemal and updateInvadeBitmap do not write back here, so a rebuild shows
     * the values from the last show.
     */
    class PKInfo(
        var config: String,
        var bgBitmap: Bitmap?,
        var nameBitmap: Bitmap?,
        var haemalBg: Bitmap?,
        var invadeBitmap: Bitmap?,
        var invadeAnimPath: String?,
        var haemalL: FloatArray?,
        var haemalR: FloatArray?,
        var haemalVL: Float,
        var haemalVR: Float,
        var angerL: FloatArray?,
        var angerR: FloatArray?,
        var angerVL: Float,
        var angerVR: Float,
        var px: Float,
        var py: Float,
        var pwidth: Float,
        var pheight: Float,
        var targetScreenSurface: TargetScreenSurface
    )

    /**
     * offsetX and offsetY give the corner of the content area inside the framebuffer, in
     * framebuffer pixels. All bars, names and sprites are placed relative to them.
     */
    var offsetX = 0
    var offsetY = 0
    /**
     * contentWidth is the full framebuffer width in portrait and a pwidth share of it in
     * landscape. contentHeight is derived from the background bitmap's aspect ratio in create().
     */
    var contentWidth = 720
    var contentHeight = 1280
    /**
     * Framebuffer size: 720x1280 in portrait and 1280x720 in landscape. These values decide both
     * the framebuffer allocation and the viewport aspect ratio.
     */
    var targetWidth = 720
    var targetHeight = 1280
    /**
     * Fixed pixel distances that are subtracted from offsetY to place each bar and the invade
     * strip, with their heights.
     */
    private val haemalOffsetY = 29
    private val haemalBarHeight = 27
    private val invadeOffsetY = 124
    private val invadeHeight = 84
    private val angerOffsetY = 38
    private val angerBarHeight = 8

    /**
     * Each bar keeps two objects: the BackgroundBaseRender that draws it and the handle returned
     * by addBaseRender. Both are released on stop and again before a rebuild.
     */
    private var haemalLeftRender: BackgroundBaseRender? = null
    private var haemalLeftHandle: BaseRender? = null
    private var haemalRightRender: BackgroundBaseRender? = null
    private var haemalRightHandle: BaseRender? = null
    private var angerLeftRender: BackgroundBaseRender? = null
    private var angerLeftHandle: BaseRender? = null
    private var angerRightRender: BackgroundBaseRender? = null
    private var angerRightHandle: BaseRender? = null
    /**
     * Left and right drop-blood sprites. They are rebuilt by drawDropBloodBitmap and moved or
     * faded by updateDropBloodBitmap.
     */
    private var dropBloodSurface: BitmapBaseSurface? = null
    private var dropBloodRender: TransparentBaseRender? = null
    private var rightDropBloodSurface: BitmapBaseSurface? = null
    private var rightDropBloodRender: TransparentBaseRender? = null
    private var videoSurface: VideoBaseSurface? = null
    private var invadeSurface: BitmapBaseSurface? = null
    private var nameSurface: BitmapBaseSurface? = null
    private var haemalBgSurface: BitmapBaseSurface? = null
    private var actionNameSurface: VideoBaseSurface? = null
    /**
     * Engine surface that hosts cartoonLayer. createSurfaceTexture reuses it when it exists, and
     * it is released only once it holds no layers.
     */
    private var surfaceTexture: EngineSurfaceTextureBaseSurface? = null
    private var cartoonLayer: MTOgreBaseLayer? = null
    private var bgBitmapSurface: BitmapBaseSurface? = null
    /**
     * Sprite sizes are cached so that updateDropBloodBitmap can recompute positions without the
     * bitmaps. The height is shared by both sides.
     */
    private var dropBloodHeight = 0
    private var dropBloodLeftWidth = 0
    private var rightDropBloodWidth = 0

    /**
     * Set when a show was requested while the target had zero width or height. resize() then
     * replays the stored show.
     */
    @Volatile
    private var showPending = false

    @Volatile
    private var pendingRelease = false

    @Volatile
    private var pendingUpdate = false
    /**
     * dropBloodTravel is the largest vertical slide of a sprite in pixels. The sprites sit
     * dropBloodOffsetX pixels left and right of the content centre, dropBloodOffsetY pixels from
     * offsetY.
     */
    private val dropBloodTravel = 20
    private val dropBloodOffsetX = 120
    private val dropBloodOffsetY = 300
    /**
     * Stored at once by setLiveMirror. Read on the render queue by create() and by the queued
     * mirror task.
     */
    private var isMirror = false
    /**
     * The offscreen target for every layer below. A null value is what lets create() build a new
     * set of layers.
     */
    private var framebuffer: FramebufferBaseSurface? = null
    var pkInfo: PKInfo? = null

    /**
     * Redoes the layout when the orientation has not changed. It runs on the calling thread, not
     * through queueRenderTask. Example: a 1080x2400 portrait screen gives screenScale 2.22 against
     * 1280/720 = 1.78, so the viewport becomes 1080x1920 at y = 240 in FULL mode.
     */
    fun changeScreenSize(
        targetScreenSurface: TargetScreenSurface,
        px: Float,
        py: Float,
        pwidth: Float,
        pheight: Float
    ) {
        val screenWidth = targetScreenSurface.width
        val screenHeight = targetScreenSurface.height
        val isArLive: Boolean
        // Landscape screens get the 1280x720 target and a content area scaled by px and pwidth.
        // Example: px 0.1 and pwidth 0.5 give offsetX 128 and contentWidth 640.
        if (screenWidth > screenHeight) {
            targetWidth = 1280
            targetHeight = 720
            offsetX = (px * targetWidth).toInt()
            // offsetY is the target height times (1 - py - pheight). Example: py 0.2 and pheight
            // 0.3 give 720 * 0.5 = 360.
            offsetY =
                (targetHeight * (1 - py) - targetHeight * pheight).toInt()
            contentWidth = (targetWidth * pwidth).toInt()
            isArLive = true
        } else {
            // the target size stays as it was
            offsetX = px.toInt()
            offsetY =
                (targetHeight * (1 - py) - targetHeight * pheight).toInt()
            contentWidth = targetWidth
            isArLive = false
        }
        var viewportX = 0
        var viewportY = 0
        var viewportWidth = screenWidth
        var viewportHeight = screenHeight
        val displayMode: DisplayMode
        // Both are height-over-width ratios, so a larger value means a relatively taller shape.
        val screenScale = screenHeight.toFloat() / screenWidth
        val surfaceScale = targetHeight.toFloat() / targetWidth
        // The screen is taller than the target shape. In landscape the viewport keeps the screen
        // height and is widened; in portrait it keeps the screen width and is shortened. Either
        // way it is centred. Example: a 1280x1024 landscape screen gives width 1280 * 1024 / 720 =
        // 1820 and x = (1280 - 1820) / 2 = -270.
        if (screenScale > surfaceScale) {
            if (isArLive) {
                viewportWidth = ((targetWidth * screenHeight).toFloat() / targetHeight).toInt()
                viewportY = 0
                viewportX = (screenWidth - viewportWidth) / 2
            } else {
                viewportHeight =
                    ((targetHeight * screenWidth).toFloat() / targetWidth).toInt()
                viewportX = 0
                viewportY = (screenHeight - viewportHeight) / 2
            }
            displayMode = DisplayMode.FULL
        } else {
            // A relatively wider screen keeps the whole screen as viewport and uses CLIP. Equal
            // ratios use FULL.
            if (screenScale < surfaceScale) {
                displayMode = DisplayMode.CLIP
            } else {
                displayMode = DisplayMode.FULL
            }
        }
        LivingLog.logDebug(
            TAG,
            "changeScreenSize screen($viewportX, $viewportY, $viewportWidth, $viewportHeight)"
        )
        // The Rect takes left, top, right and bottom, so the width and height are added to the
        // origin.
        VideoRenderEngine.changeWidgetLayoutAndDisplayMode(
            this, Rect(
                viewportX,
                viewportY,
                viewportWidth + viewportX,
                viewportHeight + viewportY
            ), targetScreenSurface, displayMode
        )
        // Refits the engine surface to the whole framebuffer at the current target size, so the 3D
        // layer follows a changed size.
        surfaceTexture?.setViewportOnTarget(
            framebuffer,
            BaseRender.DisplayMode.FIT,
            0,
            0,
            targetWidth,
            targetHeight
        )
    }

    /**
     * An existing surface is attached to target and returned. If the
     * renderer or target is missing, the error is logged with a stack trace and null is returned.
     */
    private fun createSurfaceTexture(target: BaseSurface?): EngineSurfaceTextureBaseSurface? {
        // Both the engine renderer and a target are required. The logged exception only records
        // the caller's stack.
        val renderer = VideoRenderEngine.getEngineRenderer()
        if (renderer == null || target == null) {
            Log.e(
                TAG,
                "createPositive3DSurfaceTexture() isLiveMirror:$isMirror, mBaseEngineRenderer = $renderer",
                Exception(TAG)
            )
            return null
        }
        if (surfaceTexture != null) {
            VideoRenderEngine.getGLRenderer().addBaseRender(surfaceTexture, target, true)
            return surfaceTexture
        }
        // A new engine surface is sized to the current framebuffer dimensions, so it must be
        // created after the layout has set targetWidth and targetHeight.
        surfaceTexture =
            EngineSurfaceTextureBaseSurface(
                targetWidth,
                targetHeight,
                renderer
            )
        // An init result below zero counts as failure. Otherwise the surface is attached to target
        // and fitted to it, and a null result from addBaseRender falls through to the cleanup
        // below.
        if (surfaceTexture!!.init(null, null) < 0) {
            surfaceTexture = null
        } else if (VideoRenderEngine.getGLRenderer()
                .addBaseRender(surfaceTexture, target, true) != null
        ) {
            surfaceTexture!!.setViewportOnTarget(
                target, BaseRender.DisplayMode.FIT, 0, 0, targetWidth, targetHeight
            )
            return surfaceTexture
        }
        // Reached only when attaching failed after a successful init. The half-made surface is
        // released so that the next call starts fresh.
        if (surfaceTexture != null) {
            VideoRenderEngine.getGLRenderer().releaseBaseSurface(surfaceTexture)
            surfaceTexture = null
        }
        return null
    }

    /**
     * Keeps the surface while any layer still lives on it, so a layer that was not destroyed keeps
     * its host.
     */
    private fun releaseSurfaceTexture() {
        surfaceTexture?.let {
            surfaceTexture = releaseIfEmpty(surfaceTexture)
        }
    }

    /**
     * Releases the surface only when it has no layers and returns null in that case. Otherwise it
     * returns the same object, so callers must store the result back.
     */
    private fun releaseIfEmpty(baseSurface: EngineSurfaceTextureBaseSurface?): EngineSurfaceTextureBaseSurface? {
        var baseSurface = baseSurface
        if (baseSurface != null && baseSurface.layersSize == 0) {
            VideoRenderEngine.getGLRenderer().releaseBaseSurface(baseSurface)
            baseSurface = null
        }
        return baseSurface
    }

    /**
     * Replaces both drop-blood sprites on the render queue. A null bitmap removes that side and
     * adds nothing. Nothing is queued while the GL renderer is null. Example: offsetX 0,
     * contentWidth 720 and 100-px-wide bitmaps give x = 190 on the left and x = 430 on the right.
     */
    fun drawDropBloodBitmap(leftBitmap: Bitmap?, rightBitmap: Bitmap?) {
        VideoRenderEngine.getGLRenderer()?.let {
            VideoRenderEngine.queueRenderTask {
                // The old sprite is released first, so repeated calls swap the sprite and do not
                // stack copies.
                if (dropBloodSurface != null) {
                    dropBloodSurface?.release()
                    dropBloodSurface = null
                    dropBloodRender = null
                }
                leftBitmap?.let {
                    dropBloodLeftWidth = it.width
                    dropBloodHeight = it.height
                    val dropBloodX =
                        offsetX + contentWidth / 2 - dropBloodOffsetX - dropBloodLeftWidth / 2
                    val dropBloodY = offsetY + dropBloodOffsetY
                    dropBloodSurface = BitmapBaseSurface()
                    dropBloodSurface?.init(leftBitmap, true)
                    dropBloodRender = TransparentBaseRender()
                    VideoRenderEngine.getGLRenderer().addBaseRender(
                        dropBloodSurface, dropBloodRender, framebuffer,
                        true
                    )
                    // The sprite starts opaque. updateDropBloodBitmap later lowers the alpha and
                    // slides the sprite.
                    dropBloodRender?.setAlpha(1f)
                    dropBloodSurface?.setViewportOnTarget(
                        framebuffer,
                        BaseRender.DisplayMode.FIT,
                        dropBloodX,
                        dropBloodY,
                        dropBloodLeftWidth,
                        dropBloodHeight
                    )
                    // Raising the sprite after adding it keeps it above the layers that create()
                    // placed earlier.
                    dropBloodSurface?.setZOrderAtTheTopOfTarget(framebuffer)
                    dropBloodSurface?.setVisibleOnTarget(
                        framebuffer, true
                    )
                }
                if (rightDropBloodSurface != null) {
                    rightDropBloodSurface?.release()
                    rightDropBloodSurface = null
                    rightDropBloodRender = null
                }
                rightBitmap?.let {
                    rightDropBloodWidth = it.width
                    // The right bitmap's height overwrites the shared dropBloodHeight. When both
                    // sides are given, later updates size both sprites with it.
                    dropBloodHeight = it.height
                    val rightDropBloodX =
                        offsetX + contentWidth / 2 + dropBloodOffsetX - rightDropBloodWidth / 2
                    val rightDropBloodY = offsetY + dropBloodOffsetY
                    rightDropBloodSurface = BitmapBaseSurface()
                    rightDropBloodSurface?.init(rightBitmap, true)
                    rightDropBloodRender = TransparentBaseRender()
                    VideoRenderEngine.getGLRenderer().addBaseRender(
                        rightDropBloodSurface, rightDropBloodRender,
                        framebuffer, true
                    )
                    rightDropBloodRender?.setAlpha(1f)
                    rightDropBloodSurface?.setViewportOnTarget(
                        framebuffer,
                        BaseRender.DisplayMode.FIT,
                        rightDropBloodX,
                        rightDropBloodY,
                        rightDropBloodWidth,
                        dropBloodHeight
                    )
                    rightDropBloodSurface?.setZOrderAtTheTopOfTarget(framebuffer)
                    rightDropBloodSurface?.setVisibleOnTarget(
                        framebuffer, true
                    )
                }
            }
        }
    }

    /**
     * Sizes and shows or hides the four bars from their fractions. It changes only bars whose
     * render exists and only while a framebuffer exists. It is called from create() and from
     * updateHaemal's render task.
     */
    private fun layoutHaemalBars(
        haemalL: FloatArray, haemalR: FloatArray, haemalVL: Float, haemalVR: Float,
        angerL: FloatArray, angerR: FloatArray, angerVL: Float, angerVR: Float
    ) {
        // contentWidth / 2 is integer division before the float multiply. Example: 720 and 0.75
        // give 360 * 0.75 = 270.
        val leftWidth = (contentWidth / 2 * haemalVL).toInt()
        val rightWidth = (contentWidth / 2 * haemalVR).toInt()
        if (haemalLeftRender != null && framebuffer != null) {
            haemalLeftRender?.setPointsAndColors(haemalL)
            // A width of zero or less hides the bar and keeps its last viewport. Any positive
            // width shows it again.
            if (leftWidth > 0) {
                haemalLeftRender?.setVisible(true)
                haemalLeftRender?.setViewport(
                    BaseRender.DisplayMode.FULL, offsetX,
                    offsetY - haemalOffsetY, leftWidth, haemalBarHeight
                )
            } else {
                haemalLeftRender?.setVisible(false)
            }
        }
        if (haemalRightRender != null && framebuffer != null) {
            haemalRightRender?.setPointsAndColors(haemalR)
            if (rightWidth > 0) {
                haemalRightRender?.setVisible(true)
                // The right bar is anchored to the right edge of the content and grows leftwards.
                // Example: contentWidth 720 and width 270 start it at offsetX + 450.
                haemalRightRender?.setViewport(
                    BaseRender.DisplayMode.FULL, offsetX +
                            contentWidth - rightWidth, offsetY - haemalOffsetY,
                    rightWidth, haemalBarHeight
                )
            } else {
                haemalRightRender?.setVisible(false)
            }
        }


        // anger
        val angerLeftWidth = (contentWidth / 2 * angerVL).toInt()
        val angerRightWidth = (contentWidth / 2 * angerVR).toInt()
        if (angerLeftRender != null && framebuffer != null) {
            angerLeftRender?.setPointsAndColors(angerL)
            if (angerLeftWidth > 0) {
                angerLeftRender?.setVisible(true)
                angerLeftRender?.setViewport(
                    BaseRender.DisplayMode.FULL, offsetX,
                    offsetY - angerOffsetY, angerLeftWidth,
                    angerBarHeight
                )
            } else {
                angerLeftRender?.setVisible(false)
            }
        }
        if (angerRightRender != null && framebuffer != null) {
            angerRightRender?.setPointsAndColors(angerR)
            if (angerRightWidth > 0) {
                angerRightRender?.setVisible(true)
                angerRightRender?.setViewport(
                    BaseRender.DisplayMode.FULL, offsetX +
                            contentWidth - angerRightWidth, offsetY - angerOffsetY,
                    angerRightWidth, angerBarHeight
                )
            } else {
                angerRightRender?.setVisible(false)
            }
        }
    }

    /**
     * The flag is stored at once so that a later create() uses it. The queued task mirrors an
     * existing framebuffer on both the screen and the small video surface. It returns early
     * without pkInfo, but the flag stays set.
     */
    fun setLiveMirror(isMirror: Boolean) {
        this.isMirror = isMirror
        VideoRenderEngine.queueRenderTask {
            val info = pkInfo ?: return@queueRenderTask
            if (framebuffer != null) {
                framebuffer?.setMirroredOnTarget(
                    info.targetScreenSurface.screenSurface, this.isMirror
                )
                framebuffer?.setMirroredOnTarget(
                    VideoRenderEngine.getSmallVideoSurface().targetSurface,
                    this.isMirror
                )
            }
        }
    }

    /**
     * Hops through postTask and then queueRenderTask before it toggles the invade video and bitmap
     * together. When the video's first frame arrives, the bitmap is made visible again.
     */
    fun setShowInvadeBitmap(show: Boolean) {
        LivingLog.logFormat(
            TAG,
            "setShowInvadeBitmap show=$show",
            Exception("log")
        )
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                if (framebuffer != null) {
                    videoSurface?.setVisibleOnTarget(
                        framebuffer, show
                    )
                    invadeSurface?.setVisibleOnTarget(
                        framebuffer, show
                    )
                }
            }
        }
    }

    // 显示大组件
    fun showVirtualPK(
        config: String, bgBitmap: Bitmap?,
        nameBitmap: Bitmap?,
        haemalBg: Bitmap?, invadeBitmap: Bitmap?,
        invadeAnimPath: String?, haemalL: FloatArray?,
        haemalR: FloatArray?, haemalVL: Float, haemalVR: Float,
        angerL: FloatArray?, angerR: FloatArray?,
        angerVL: Float, angerVR: Float, px: Float, py: Float,
        pwidth: Float, pheight: Float,
        listener: IGift3DBaseListener,
        targetScreenSurface: TargetScreenSurface
    ): Boolean {
        // Stores the request, then rebuilds on the render queue. Returns true once the rebuild is
        // queued; the offsets are not updated until that task runs.
        LivingLog.logFormat(
            TAG,
            "showVirtualPK config=$config",
            Exception("log")
        )
        // On an invalid config, pkInfo and the listener are left unchanged. The notification
        // therefore goes to the listener held before this call.
        if (!MTUtils.isValidString(config)) {
            mVirtual3DLayerListener.onNotify(4096, -1, "")
            return false
        }
        pkInfo = PKInfo(
            config, bgBitmap,
            nameBitmap, haemalBg, invadeBitmap,
            invadeAnimPath, haemalL, haemalR,
            haemalVL, haemalVR, angerL, angerR,
            angerVL, angerVR, px, py, pwidth, pheight, targetScreenSurface
        )

        this.mVirtual3DLayerListener = listener

        // pkInfo and the listener are already stored. showPending makes the next resize() replay
        // this show once the target has a size.
        if (targetScreenSurface.width == 0 || targetScreenSurface.height == 0) {
            LivingLog.logDebug(
                TAG,
                "showVirtualPK targetScreenSurface.getWidth() == 0 || targetScreenSurface.getHeight() == 0"
            )
            showPending = true
            return false
        }

        showPending = false
        // The widget is removed first. Clearing framebuffer on the render queue then lets
        // create()'s null check build all layers again from the new pkInfo.
        VideoRenderEngine.removeWidgetWithoutCallback(this, true)
        VideoRenderEngine.queueRenderTask {
            if (framebuffer != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(framebuffer)
                framebuffer = null
            }
            val screenWidth = targetScreenSurface.width
            val screenHeight = targetScreenSurface.height
            val isArLive: Boolean
            // Same layout as changeScreenSize, except that the portrait branch also resets the
            // target to 720x1280. The framebuffer size therefore always follows the screen
            // orientation.
            if (screenWidth > screenHeight) {
                targetWidth = 1280
                targetHeight = 720
                offsetX = (targetWidth * px).toInt()
                offsetY =
                    (targetHeight * (1 - py) - targetHeight * pheight).toInt()
                contentWidth = (targetWidth * pwidth).toInt()
                isArLive = true
            } else {
                targetWidth = 720
                targetHeight = 1280
                offsetX = px.toInt()
                offsetY =
                    (targetHeight * (1 - py) - targetHeight * pheight).toInt()
                contentWidth = targetWidth
                isArLive = false
            }
            var viewportX = 0
            var viewportY = 0
            var viewportWidth = screenWidth
            var viewportHeight = screenHeight
            val displayMode: DisplayMode
            val screenScale = screenHeight.toFloat() / screenWidth
            val surfaceScale = targetHeight.toFloat() / targetWidth
            if (screenScale > surfaceScale) {
                if (isArLive) {
                    viewportWidth =
                        ((targetWidth * screenHeight).toFloat() / targetHeight).toInt()
                    viewportY = 0
                    viewportX = (screenWidth - viewportWidth) / 2
                } else {
                    viewportHeight =
                        ((targetHeight * screenWidth).toFloat() / targetWidth).toInt()
                    viewportX = 0
                    viewportY = (screenHeight - viewportHeight) / 2
                }
                displayMode = DisplayMode.FULL
            } else {
                if (screenScale < surfaceScale) {
                    displayMode = DisplayMode.CLIP
                } else {
                    displayMode = DisplayMode.FULL
                }
            }
            // Runs after the layout above in the same task, so create() later sees the offsets and
            // target size for this screen.
            VideoRenderEngine.addWidgetToScreen(
                this, targetScreenSurface, Rect(
                    viewportX,
                    viewportY,
                    viewportWidth + viewportX,
                    viewportHeight + viewportY
                ), displayMode
            )
        }
        return true
    }

    /**
     * Builds all layers only when framebuffer is null. With an existing framebuffer it returns
     * true and changes nothing. Without pkInfo it returns false.
     */
    override fun create(): Boolean {
        super.create()
        val info = pkInfo ?: return false
        if (framebuffer == null) {
            framebuffer = FramebufferBaseSurface()
            // The transparent background lets the screen content show through wherever no layer
            // draws.
            framebuffer?.init(null, targetWidth, targetHeight)
            framebuffer?.setBackgroundColor(0f, 0f, 0f, 0f)

            framebuffer?.setMirroredOnTarget(
                info.targetScreenSurface.screenSurface, isMirror
            )
            framebuffer?.setMirroredOnTarget(
                VideoRenderEngine.getSmallVideoSurface().targetSurface,
                isMirror
            )
            // Each surface is raised right after it is added, so the stacking follows this
            // method's order: background, 3D layer, haemal background, bars, name, invade bitmap
            // and video.
            bgBitmapSurface?.let { VideoRenderEngine.getGLRenderer().releaseBaseSurface(it) }
            bgBitmapSurface = null
            info.bgBitmap?.let {
                bgBitmapSurface = BitmapBaseSurface()
                bgBitmapSurface?.init(info.bgBitmap, true)
                // contentHeight keeps the bitmap's aspect ratio at contentWidth. The multiply
                // comes before the integer divide: a 750x300 bitmap at width 720 gives 300 * 720 /
                // 750 = 288.
                contentHeight = info.bgBitmap!!.height * contentWidth / info.bgBitmap!!.width
                VideoRenderEngine.getGLRenderer()
                    .addBaseRender(bgBitmapSurface, framebuffer, true);
                bgBitmapSurface?.setViewportOnTarget(
                    framebuffer, BaseRender.DisplayMode.FULL,
                    offsetX, offsetY, contentWidth, contentHeight
                )
                bgBitmapSurface?.setZOrderAtTheTopOfTarget(framebuffer)
            }
            var surfaceTexture2 = createSurfaceTexture(framebuffer)
            if (surfaceTexture2 != null) {
                surfaceTexture2!!.setZOrderAtTheTopOfTarget(framebuffer)
                surfaceTexture2!!.setViewportOnTarget(
                    framebuffer,
                    BaseRender.DisplayMode.FIT, 0, 0, targetWidth, targetHeight
                )
                // Any earlier layer is destroyed through its own host surface, so at most one 3D
                // layer stays alive.
                if (cartoonLayer != null) {
                    cartoonLayer?.engineSurfaceTextureBaseSurface?.destroyOgreBaseLayer(
                        cartoonLayer
                    )
                    cartoonLayer = null
                }
                // The listener field is read at each callback, so a listener replaced by a later
                // showVirtualPK receives the callbacks. onRequireMessage passes its arguments to
                // the listener as flags first, then the message.
                cartoonLayer = surfaceTexture2.createOgreBaseLayer(
                    "LAYER_CARTOON", info.config,
                    object :
                        MTOgreBaseListener {
                        override fun onNotify(
                            id: Int, value: Int, desc: String
                        ): Int {
                            var ret = 0
                            if (mVirtual3DLayerListener != null) {
                                ret = mVirtual3DLayerListener.onNotify(id, value, desc)
                            }
                            return ret
                        }

                        override fun onRequireMessage(msg: String, flags: Int): String {
                            var ret = ""
                            if (mVirtual3DLayerListener != null) {
                                ret = mVirtual3DLayerListener.onRequireMessage(flags, msg)
                            }
                            return ret
                        }
                    }
                )
                // A layer that could not be created and a missing engine surface are both reported
                // as 4096 and -1. This matches the invalid-config path.
                if (cartoonLayer == null) {
                    mVirtual3DLayerListener?.onNotify(4096, -1, "")
                }
            } else {
                mVirtual3DLayerListener?.onNotify(4096, -1, "")
            }
            // The haemal background spans the full content width, 42 pixels high, 41 pixels below
            // offsetY.
            haemalBgSurface?.let { VideoRenderEngine.getGLRenderer().releaseBaseSurface(it) }
            haemalBgSurface = BitmapBaseSurface()
            haemalBgSurface?.init(info.haemalBg, true)
            VideoRenderEngine.getGLRenderer()
                .addBaseRender(haemalBgSurface, framebuffer, true);
            haemalBgSurface?.setViewportOnTarget(
                framebuffer, BaseRender.DisplayMode.FULL, offsetX,
                offsetY - 41, contentWidth, 42
            )
            haemalBgSurface?.setZOrderAtTheTopOfTarget(framebuffer)
            // Bars from an earlier framebuffer are released first, so each create() adds every
            // bar once to the current framebuffer.
            haemalLeftRender?.release()
            haemalLeftHandle?.release()
            haemalRightRender?.release()
            haemalRightHandle?.release()
            angerLeftRender?.release()
            angerLeftHandle?.release()
            angerRightRender?.release()
            angerRightHandle?.release()
            // The handles are cleared, so each branch below builds a new render for the current
            // framebuffer from pkInfo's arrays.
            haemalLeftHandle = null
            haemalRightHandle = null
            angerLeftHandle = null
            angerRightHandle = null
            if (haemalLeftHandle == null) {
                haemalLeftRender = BackgroundBaseRender(info.haemalL)
                haemalLeftHandle = VideoRenderEngine.getGLRenderer().addBaseRender(
                    haemalLeftRender, framebuffer,
                    true
                )
                framebuffer?.setSourceRenderZOrderAtTheTop(haemalLeftRender)
            }
            if (haemalRightHandle == null) {
                haemalRightRender =
                    BackgroundBaseRender(info.haemalR)
                haemalRightHandle = VideoRenderEngine.getGLRenderer().addBaseRender(
                    haemalRightRender, framebuffer,
                    true
                )
            }
            // The bars are raised again after each pair is added, so they stay above the haemal
            // background.
            if (haemalLeftRender != null) {
                framebuffer?.setSourceRenderZOrderAtTheTop(haemalLeftRender)
            }
            if (haemalRightRender != null) {
                framebuffer?.setSourceRenderZOrderAtTheTop(haemalRightRender)
            }
            if (angerLeftHandle == null) {
                angerLeftRender = BackgroundBaseRender(info.angerL)
                angerLeftHandle = VideoRenderEngine.getGLRenderer().addBaseRender(
                    angerLeftRender, framebuffer,
                    true
                )
                framebuffer?.setSourceRenderZOrderAtTheTop(angerLeftRender)
            }
            if (angerRightHandle == null) {
                angerRightRender =
                    BackgroundBaseRender(info.angerR)
                angerRightHandle = VideoRenderEngine.getGLRenderer().addBaseRender(
                    angerRightRender, framebuffer,
                    true
                )
            }
            if (angerLeftRender != null) {
                framebuffer?.setSourceRenderZOrderAtTheTop(angerLeftRender)
            }
            if (angerRightRender != null) {
                framebuffer?.setSourceRenderZOrderAtTheTop(angerRightRender)
            }


            // The four arrays in pkInfo must be non-null here. Otherwise the non-null assertions
            // throw and the rest of the build does not run.
            layoutHaemalBars(
                info.haemalL!!, info.haemalR!!, info.haemalVL, info.haemalVR,
                info.angerL!!, info.angerR!!, info.angerVL, info.angerVR
            )

            nameSurface?.let { VideoRenderEngine.getGLRenderer().releaseBaseSurface(it) }
            nameSurface = BitmapBaseSurface()
            nameSurface?.init(info.nameBitmap, true)
            VideoRenderEngine.getGLRenderer().addBaseRender(nameSurface, framebuffer, true)
            // The name strip is a fixed 520x100 and is centred on the content. Example:
            // contentWidth 720 puts it at offsetX + 100.
            nameSurface?.setViewportOnTarget(
                framebuffer, BaseRender.DisplayMode.FULL,
                offsetX + (contentWidth - 520) / 2, offsetY - 46, 520, 100
            )
            nameSurface?.setZOrderAtTheTopOfTarget(framebuffer)
            invadeSurface?.let { VideoRenderEngine.getGLRenderer().releaseBaseSurface(it) }
            invadeSurface = null
            // The invade bitmap starts hidden. setShowInvadeBitmap, updateInvadeBitmap or the
            // video's first frame makes it visible.
            if (info.invadeBitmap != null) {
                invadeSurface = BitmapBaseSurface()
                invadeSurface?.init(info.invadeBitmap, true)
                VideoRenderEngine.getGLRenderer().addBaseRender(
                    invadeSurface, framebuffer, true
                )
                invadeSurface?.setViewportOnTarget(
                    framebuffer, BaseRender.DisplayMode.FIT, offsetX,
                    offsetY - invadeOffsetY, targetWidth, invadeHeight
                )
                invadeSurface?.setZOrderAtTheTopOfTarget(framebuffer)
                invadeSurface?.setVisibleOnTarget(framebuffer, false)
            }
            videoSurface?.let { VideoRenderEngine.getGLRenderer().releaseBaseSurface(it) }
            videoSurface = null
            // A video is built only for a non-empty path. It shares the invade bitmap's rect,
            // starting at offsetX with the full target width.
            if (!TextUtils.isEmpty(info.invadeAnimPath)) {
                videoSurface = VideoBaseSurface()
                videoSurface?.init(
                    info.invadeAnimPath, 1, object :
                        VideoBaseSurface.VideoBaseSurfaceListener {
                        override fun onVideoStateChanged(
                            videoBaseSurface: VideoBaseSurface,
                            param1: Int, param2: Int
                        ) {
                            // Any state change hands the video surface back to the GL renderer for
                            // release, whatever the two parameters are.
                            VideoRenderEngine.getGLRenderer().releaseBaseSurface(
                                videoBaseSurface
                            )
                        }

                        override fun onFirstFrame() {
                            if (invadeSurface != null) {
                                invadeSurface?.setVisibleOnTarget(
                                    framebuffer, true
                                )
                            }
                        }
                    })
                VideoRenderEngine.getGLRenderer().addBaseRender(
                    videoSurface,
                    framebuffer, true
                )
                videoSurface?.setViewportOnTarget(
                    framebuffer, BaseRender.DisplayMode.CLIP,
                    offsetX, offsetY - invadeOffsetY, targetWidth, invadeHeight
                )
                videoSurface?.setZOrderAtTheTopOfTarget(framebuffer)
            }
        }
        return true
    }

    /**
     * Release runs on the render queue, but the widget is removed from the engine at once on the
     * calling thread. The framebuffer and pkInfo are kept. release() and a new show deal with the
     * framebuffer.
     */
    fun stopVirtualPK(isCancelCallBack: Boolean) {

        LivingLog.logFormat(TAG, "stopVirtualPK isCancelCallBack=$isCancelCallBack", Exception("log"))
        VideoRenderEngine.queueRenderTask {
            if (cartoonLayer != null) {
                cartoonLayer!!.getEngineSurfaceTextureBaseSurface()
                    .destroyOgreBaseLayer(cartoonLayer)
                cartoonLayer = null
                // The -66666 notice is sent only when a 3D layer existed and the caller asked for
                // it.
                if (isCancelCallBack && mVirtual3DLayerListener != null) {
                    mVirtual3DLayerListener?.onNotify(-66666, -1, "")
                }
            }
            if (bgBitmapSurface != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(bgBitmapSurface)
                bgBitmapSurface = null
            }
            if (haemalBgSurface != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(haemalBgSurface)
                haemalBgSurface = null
            }
            if (nameSurface != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(nameSurface)
                nameSurface = null
            }
            if (invadeSurface != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(invadeSurface)
                invadeSurface = null
            }
            if (videoSurface != null) {
                VideoRenderEngine.getGLRenderer().releaseBaseSurface(videoSurface)
                videoSurface = null
            }
            if (haemalLeftRender != null) {
                haemalLeftRender!!.release()
                haemalLeftRender = null
            }
            if (haemalLeftHandle != null) {
                haemalLeftHandle!!.release()
                haemalLeftHandle = null
            }
            if (haemalRightRender != null) {
                haemalRightRender!!.release()
                haemalRightRender = null
            }
            if (haemalRightHandle != null) {
                haemalRightHandle!!.release()
                haemalRightHandle = null
            }
            if (angerLeftRender != null) {
                angerLeftRender!!.release()
                angerLeftRender = null
            }
            if (angerLeftHandle != null) {
                angerLeftHandle!!.release()
                angerLeftHandle = null
            }
            if (angerRightRender != null) {
                angerRightRender!!.release()
                angerRightRender = null
            }
            if (angerRightHandle != null) {
                angerRightHandle!!.release()
                angerRightHandle = null
            }
            if (dropBloodSurface != null) {
                dropBloodSurface!!.release()
                dropBloodSurface = null
                dropBloodRender = null
            }
            if (rightDropBloodSurface != null) {
                rightDropBloodSurface!!.release()
                rightDropBloodSurface = null
                rightDropBloodRender = null
            }
            if (actionNameSurface != null) {
                actionNameSurface?.release()
                actionNameSurface = null
            }
            // The engine surface is freed only if no layers remain on it after the layer was
            // destroyed above.
            releaseSurfaceTexture()
        }
        VideoRenderEngine.removeWidgetWithoutCallback(this, true)
    }

    /**
     * Each fraction sets its sprite's alpha and lowers the slide. Example: 0.25 gives alpha 0.25
     * and an offset of 20 * 0.75 = 15 pixels; 1 puts the sprite back in place, fully opaque. A
     * side without a sprite is skipped.
     */
    fun updateDropBloodBitmap(left: Float, right: Float) {
        VideoRenderEngine.getGLRenderer() ?: return
        VideoRenderEngine.queueRenderTask {
            if (dropBloodSurface != null && dropBloodRender != null) {
                val leftOffsetY = (dropBloodTravel * (1 - left)).toInt()
                val dropBloodX =
                    offsetX + contentWidth / 2 - dropBloodOffsetX - dropBloodLeftWidth / 2
                val dropBloodY = offsetY + dropBloodOffsetY
                dropBloodRender!!.setAlpha(left)
                dropBloodSurface!!.setViewportOnTarget(
                    framebuffer,
                    BaseRender.DisplayMode.FIT,
                    dropBloodX,
                    dropBloodY + leftOffsetY,
                    dropBloodLeftWidth,
                    dropBloodHeight
                )
            }
            if (rightDropBloodSurface != null && rightDropBloodRender != null) {
                val rightOffsetY = (dropBloodTravel * (1 - right)).toInt()
                val rightDropBloodX =
                    offsetX + contentWidth / 2 + dropBloodOffsetX - rightDropBloodWidth / 2
                val rightDropBloodY = offsetY + dropBloodOffsetY
                rightDropBloodRender!!.setAlpha(right)
                rightDropBloodSurface!!.setViewportOnTarget(
                    framebuffer,
                    BaseRender.DisplayMode.FIT,
                    rightDropBloodX,
                    rightDropBloodY + rightOffsetY,
                    rightDropBloodWidth,
                    dropBloodHeight
                )
            }
        }
    }

    // 重新设置显示大组件
    override fun resize(
        targetScreenSurface: TargetScreenSurface,
        newWidth: Int,
        newHeight: Int
    ): Boolean {
        // Without a stored show there is nothing to lay out, and false is returned.
        val info = pkInfo ?: return false
        // A turn between portrait and landscape changes the target size, so the show is replayed
        // to rebuild the framebuffer at that size.
        if (showPending || (targetScreenSurface.getWidth() > targetScreenSurface.getHeight()) != (targetWidth > targetHeight)) {
            // The replay uses the surface stored in pkInfo, not the one passed in, together with
            // the current listener.
            showVirtualPK(
                info.config, info.bgBitmap,
                info.nameBitmap, info.haemalBg, info.invadeBitmap,
                info.invadeAnimPath, info.haemalL, info.haemalR,
                info.haemalVL, info.haemalVR, info.angerL, info.angerR,
                info.angerVL, info.angerVR,
                info.px, info.py, info.pwidth, info.pheight, mVirtual3DLayerListener,
                info.targetScreenSurface
            )
            return true
        } else {
            // Same orientation: only the viewport, offsets and engine surface fit are redone, and
            // the layers stay as they are.
            changeScreenSize(
                targetScreenSurface, info.px, info.py,
                info.pwidth, info.pheight
            )
            return true
        }
    }

    /**
     * Lays out the bars on the render queue with the new arrays and fractions. pkInfo is not
     * updated, so a later rebuild goes back to the values from the last show.
     */
    fun updateHaemal(
        haemalL: FloatArray, haemalR: FloatArray, haemalVL: Float, haemalVR: Float,
        angerL: FloatArray, angerR: FloatArray, angerVL: Float, angerVR: Float
    ) {
        LivingLog.logFormat(
            TAG,
            "updateHaemal haemalL=$haemalL haemalR=$haemalR",
            Exception("log")
        )
        VideoRenderEngine.queueRenderTask {
            layoutHaemalBars(
                haemalL, haemalR, haemalVL, haemalVR,
                angerL, angerR, angerVL, angerVR
            )
        }
    }

    /**
     * Replaces the invade bitmap and shows it at once. With no framebuffer, the old bitmap is
     * released and nothing replaces it.
     */
    fun updateInvadeBitmap(invadeBitmap: Bitmap?) {
        LivingLog.logFormat(
            TAG,
            "updateInvadeBitmap invadeBitmap=$invadeBitmap",
            Exception("log")
        )
        VideoRenderEngine.postTask {
            VideoRenderEngine.queueRenderTask {
                if (invadeSurface != null) {
                    invadeSurface!!.release()
                    invadeSurface = null
                }
                if (framebuffer != null) {
                    invadeSurface = BitmapBaseSurface()
                    invadeSurface!!.init(invadeBitmap, true)
                    VideoRenderEngine.getGLRenderer().addBaseRender(
                        invadeSurface, framebuffer, true
                    )
                    invadeSurface!!.setViewportOnTarget(
                        framebuffer, BaseRender.DisplayMode.FIT, offsetX,
                        offsetY - invadeOffsetY, targetWidth, invadeHeight
                    )
                    invadeSurface!!.setZOrderAtTheTopOfTarget(framebuffer)
                    invadeSurface!!.setVisibleOnTarget(
                        framebuffer, true
                    )
                    // The video is raised after the new bitmap, so it stays drawn above it.
                    if (videoSurface != null) {
                        videoSurface!!.setZOrderAtTheTopOfTarget(framebuffer)
                    }
                }
            }
        }
    }

    /**
     * Adds an action-name video above the other layers, sized to the video's own surface size read
     * right after init.
     */
    fun showVirtualPKActionName(alignment: Int, marginX: Int, marginY: Int, actionAnimPath: String?) {
        VideoRenderEngine.queueRenderTask {
            if (framebuffer != null) {
                actionNameSurface = VideoBaseSurface()
                actionNameSurface!!.init(
                    actionAnimPath, 1, object :
                        VideoBaseSurface.VideoBaseSurfaceListener {
                        override fun onFirstFrame() {}

                        override fun onVideoStateChanged(
                            videoBaseSurface: VideoBaseSurface,
                            param1: Int, param2: Int
                        ) {
                            VideoRenderEngine.getGLRenderer().releaseBaseSurface(
                                videoBaseSurface
                            )
                        }
                    })
                // A nonzero alignment measures marginX from the left edge of the content. actionY
                // puts the clip's far edge 421 pixels past offsetY, shifted by marginY. Example: a
                // 100-pixel-high clip with marginY 0 sits at offsetY + 321.
                var actionX = offsetX + marginX
                val actionY = offsetY + 421 - actionNameSurface!!.surfaceHeight + marginY
                // alignment 0 measures the margin from the right edge of the content
                if (alignment == 0) {
                    actionX = offsetX + contentWidth - actionNameSurface!!.surfaceWidth - marginX
                }
                VideoRenderEngine.getGLRenderer().addBaseRender(
                    actionNameSurface,
                    framebuffer, true
                )
                actionNameSurface!!.setViewportOnTarget(
                    framebuffer, BaseRender.DisplayMode.FULL,
                    actionX, actionY,
                    actionNameSurface!!.surfaceWidth, actionNameSurface!!.surfaceHeight
                )
                actionNameSurface!!.setZOrderAtTheTopOfTarget(framebuffer)
                actionNameSurface!!.setVisibleOnTarget(framebuffer, true)
            }
        }
    }

    /**
     * The 3D layer is destroyed through its host surface before the base class teardown runs.
     */
    override fun onDestroy() {
        if (cartoonLayer != null) {
            cartoonLayer!!.getEngineSurfaceTextureBaseSurface().destroyOgreBaseLayer(
                cartoonLayer
            )
            cartoonLayer = null
        }
        super.onDestroy()
    }

    /**
     * Frees only the framebuffer. Clearing it lets the next create() build a new set of layers.
     */
    override fun release() {
        if (framebuffer == null) return
        VideoRenderEngine.getGLRenderer().releaseBaseSurface(framebuffer)
        framebuffer = null
    }

    /**
     * Exposes the constructor's zOrder to the engine as zOrder2.
     */
    override var zOrder2: Int
        set(zOrder) {
            this.zOrder = zOrder
        }
        get() {
            return zOrder
        }

    /**
     * The engine draws this framebuffer. It is null before create() and after release().
     */
    override fun getSurface(): SourceBaseSurface? {
        return framebuffer
    }


}
