/*
 * Coordinates one shared GL renderer that draws widgets onto on-screen surfaces, a live-encoding
 * target and a small-video target, and keeps track of which widget belongs to which target. Most
 * widget changes go through postTask, which hops onto the render_engine_worker thread, and then
 * queueRenderTask, which hands the work to glRenderer.queueEvent, so the widget sets are changed
 * from the renderer's event queue. The state shared between calls lives in this singleton: the
 * cached widget set, the set of screen surfaces, the live and small-video targets, the live size
 * and the live-encoding flag. A screen surface gets its renderer tag inside createScreenSurface's
 * queued event, and later calls on that surface rely on that tag. Live encoding reads liveWidth
 * and liveHeight when its queued start event runs, not when startLive is called.
 */
package com.bralefen.video_render.engine

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bralefen.editvideo.sdk.BaseProc
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.IVideoRecordListener
import com.bralefen.video_render.IWarningListener
import com.bralefen.video_render.SingleBaseGlRenderer
import com.bralefen.video_render.VideoRecordAdapter
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderConfig
import com.bralefen.video_render.utils.RenderUtils
import com.bralefen.video_render.widget.IWidget
import com.bribenor.BaseEngineRenderer
import com.bribenor.BaseGLRenderer
import com.bribenor.BaseRender
import com.bribenor.SourceBaseSurface
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicLong

object VideoRenderEngine {
    const val TAG = "VideoRenderEngine"
    const val DEFAULT_VIDEO_WIDTH = 720
    const val DEFAULT_VIDEO_HEIGHT = 1280
    /**
     * Renderer bound to this object's hash code; every queued render task and every surface,
     * screenshot and encoder call in this object goes through it.
     */
    val glRenderer = SingleBaseGlRenderer.getInstance(hashCode())
    val idCounter = AtomicLong(0)
    val widgetId = AtomicLong(1)
    /**
     * The worker thread is started in init, and handler is built on its looper there, so postTask
     * can be used as soon as the object is loaded.
     */
    val renderThread = HandlerThread("render_engine_worker")
    lateinit var handler:Handler
    var mainHandler = Handler(Looper.getMainLooper())
    val baseWidth: Int = RenderConfig.defaultResolution
    /**
     * Height is baseWidth scaled by 16/9 and rounded down to an even number; for example, 405
     * gives 720, and 100 gives 1600 / 9 = 177, which is odd, so it becomes 176.
     */
    val baseHeight: Int = let {
        val resolution = (baseWidth * 16 / 9)
        return@let if (resolution % 2 != 0) {
            resolution - 1
        } else {
            resolution
        }
    }
    /**
     * Live encoding size; it starts at 360x640, is read by startLiveEncode and
     * changeCameraLiveSurfaceSize, and is changed by updateLiveSurfaceTexture (only when both
     * sides exceed 10) and by setLiveVideoSize.
     */
    var liveWidth: Int = 360
    var liveHeight: Int = 640
    /**
     * Set on the calling thread by startLive and stopLive; pauseLive and resumeLiveEncode only act
     * on the renderer while it is true.
     */
    private var liveEncoding = false
    /**
     * Cached widgets, changed from render tasks; the copy-on-write set lets callers iterate it
     * while removals happen, because each iteration walks a snapshot.
     */
    private val widgets = CopyOnWriteArraySet<IWidget>()
    /**
     * Held weakly, so getWarningListener returns null once the listener is no longer strongly
     * referenced elsewhere.
     */
    private var warningListener: WeakReference<IWarningListener>? = null
    /**
     * Every screen surface created or recreated here; broadcasts such as z-order changes,
     * re-attachment and removeAllWidget visit each entry.
     */
    val screenSurfaces = CopyOnWriteArraySet<TargetScreenSurface>()
    val liveSurface = TargetLiveSurface()
    val smallVideoSurface = TargetSmallVideoSurface()
    private var engineRenderer: BaseEngineRenderer? = null
    private var pendingTask:Runnable? = null

    /**
     * BaseProc is initialised only when RenderUtils reports that this is not an AOSP emulator.
     */
    init {
        if(!RenderUtils.isAospEmulator) BaseProc.init()
        renderThread.start()
        handler = Handler(renderThread.looper)
    }

    /**
     * Returns the set object itself as a read-only view, so the caller sees later additions and
     * removals.
     */
    fun getCachedWidgets(): Set<IWidget> {
        return widgets
    }

     /**
      * Runs on the caller's thread and touches only cached widgets, not widgets that are only
      * attached to screens.
      */
     fun setAudioModeForWidgets(audioMode: Boolean) {
        widgets.onEach {
            it.setAudioMode(audioMode)
        }
    }

    /**
     * Created lazily with the application context on the first call and returned from the field
     * after that.
     */
    fun getEngineRenderer(): BaseEngineRenderer? {
        return engineRenderer ?: let {
            engineRenderer = BaseEngineRenderer.getInstance(
                hashCode(),
                RenderConfig.getAppContext().applicationContext,
                false
            )
            engineRenderer
        }
    }

    /**
     * Maps this module's display modes one to one onto the renderer's modes; any value without a
     * branch throws NotImplementedError.
     */
    fun toRenderDisplayMode(displayMode: DisplayMode) = when (displayMode) {
        DisplayMode.LANDSCAPE -> BaseRender.DisplayMode.LANDSCAPE
        DisplayMode.PORTRAIT -> BaseRender.DisplayMode.PORTRAIT
        DisplayMode.CLIP -> BaseRender.DisplayMode.CLIP
        DisplayMode.FIT -> BaseRender.DisplayMode.FIT
        DisplayMode.FULL -> BaseRender.DisplayMode.FULL
        else -> throw NotImplementedError("displayMode=$displayMode")
    }

    /**
     * Inverse of toRenderDisplayMode; a renderer mode with no branch here throws
     * NotImplementedError.
     */
    fun fromRenderDisplayMode(displayMode: BaseRender.DisplayMode) = when (displayMode) {
        BaseRender.DisplayMode.LANDSCAPE -> DisplayMode.LANDSCAPE
        BaseRender.DisplayMode.PORTRAIT -> DisplayMode.PORTRAIT
        BaseRender.DisplayMode.CLIP -> DisplayMode.CLIP
        BaseRender.DisplayMode.FIT -> DisplayMode.FIT
        BaseRender.DisplayMode.FULL -> DisplayMode.FULL
        else -> throw NotImplementedError("displayMode=$displayMode")
    }

    /**
     * The timer is reset before the new surface is set up. The returned surface gets its tag and
     * base surface inside the SyncQueueEvent task, through initScreenSurface, and it joins
     * screenSurfaces there.
     */
    fun createScreenSurface(name:String,frameRate:Int,listener: BaseGLRenderer.ScreenSurfaceListener): TargetScreenSurface {
        glRenderer.resetTimer()
        val surface = TargetScreenSurface(name)
        glRenderer.SyncQueueEvent(0) {
            initScreenSurface(surface, frameRate,  listener)
        }
        LivingLog.logDebug(TAG, "createScreenSurfaceTexture $name $surface")
        return surface
    }

    fun setWarningListener(listener: IWarningListener) {
        this.warningListener = WeakReference(listener)
    }

    /**
     * The bitrate is applied from the renderer's event queue, so it takes effect after render work
     * already queued.
     */
    fun setLiveBitRate(targetBitrate:Int) {
        glRenderer.queueEvent {
            applyLiveBitrate(targetBitrate)
        }
    }


    private fun applyLiveBitrate(bitRate: Int) {
        glRenderer.setLiveBitrate(bitRate)
    }

    fun createScreenSurfaceWithDefaultRate(name:String,listener: BaseGLRenderer.ScreenSurfaceListener): TargetScreenSurface {
        return createScreenSurface(name,getFrameRate(),listener)
    }

    /**
     * Only the return to the foreground does anything: it re-runs onWidgetsAttached on every
     * screen surface, going through the worker thread and then the render queue. Passing true is
     * ignored.
     */
    fun setInBackground(inBackground:Boolean) {
        if(!inBackground) {
            postTask {
                queueRenderTask {
                    screenSurfaces.onEach {
                        it.onWidgetsAttached()
                    }
                }
            }
        }
    }

    /**
     * Always returns true, because the capture is queued and its outcome is reported only through
     * the listener.
     */
    fun takeScreenshot(targetScreenSurface: TargetScreenSurface,listener: IScreenshotListener):Boolean {
        queueRenderTask {
            val surfaceH = targetScreenSurface.getHeight()
            val surfaceW = targetScreenSurface.getWidth()
            val bitmapH:Int
            val bitmapW:Int
            // A surface with a zero side gives up silently, and the listener is never called in
            // that case.
            if (surfaceH == 0 || surfaceW == 0) {
                return@queueRenderTask
            } else {
                //短边缩放到720
                if(surfaceW > surfaceH) {
                    bitmapH = 720
                    bitmapW = surfaceW * bitmapH / surfaceH
                } else {
                    bitmapW = 720
                    bitmapH = surfaceH * bitmapW / surfaceW
                }
            }
            val captureListener = object : BaseGLRenderer.CaptureListener {
                override fun onCaptured(bitmap: Bitmap): Boolean {
                    listener.onScreenshot(bitmap)
                    return false
                }

                override fun onError(type: Int) {
                    listener.onScreenshot(null)
                }
            }
            // The listener is called from onCaptured with the bitmap, or with null from onError.
            val id = glRenderer.getScreenshot(targetScreenSurface.getTag(),0,bitmapW,bitmapH, captureListener)
            // A non-zero id from getScreenshot makes the listener receive null straight away.
            if(id != 0) {
                listener.onScreenshot(null)
            }
        }
        return true
    }

    /**
     * Runs on the caller's thread. The buffer size and the renderer always get the given width and
     * height, but liveWidth and liveHeight are only replaced when both exceed 10.
     */
    fun updateLiveSurfaceTexture(
        surfaceTexture: SurfaceTexture?,
        width: Int,
        height: Int,
        frameRate: Int
    ) {
        val oldW = liveWidth
        val oldH = liveHeight
        //尺寸过小时保留原来的尺寸
        if(width > 10 && height > 10) {
            liveWidth = width
            liveHeight = height
        }
        surfaceTexture?.setDefaultBufferSize(width, height)
        // Widget viewports are rescaled from the size stored before this call, and only when a
        // texture is given.
        surfaceTexture?.also {
            changeCameraLiveSurfaceSize(oldW, oldH,width,height)
        }
        glRenderer.setLiveSurfaceTexture(surfaceTexture,width, height, frameRate)
    }

    /**
     * Runs inside the SyncQueueEvent task from createScreenSurface. The tag from newScreenSurface
     * must be set first, because getScreenBaseSurface looks the surface up by that tag.
     */
    private fun initScreenSurface(targetScreenSurface: TargetScreenSurface,frameRate: Int,screenSurfaceListener: BaseGLRenderer.ScreenSurfaceListener) {
        targetScreenSurface.apply {
            setTag(
                glRenderer.newScreenSurface(frameRate,screenSurfaceListener))
            setScreenSurface(glRenderer.getScreenBaseSurface(getTag()))
        }
        screenSurfaces.add(targetScreenSurface)

    }

    /**
     * The renderer surface is released first. The surface object stays in screenSurfaces for 1000
     * ms and then its removal is queued, so broadcasts in that window still reach it.
     */
    fun destroyScreenSurfaceTexture(screenSurface: TargetScreenSurface) {
        LivingLog.logDebug(TAG, "destroyScreenSurfaceTexture $screenSurface")

        glRenderer.SyncQueueEvent(0) {
            releaseScreenSurface(screenSurface)
        }
        handler.postDelayed({
            removeScreenSurfaceFromSet(screenSurface)
        }, 1000)

    }

    /**
     * Reuses the same TargetScreenSurface object with a fresh renderer tag; it always uses
     * getFrameRate(), not the rate given when the surface was first created.
     */
    fun recreateScreenSurfaceTexture(
        targetScreenSurface: TargetScreenSurface,
        listener: BaseGLRenderer.ScreenSurfaceListener
    ) {
        glRenderer.SyncQueueEvent(0) {
            recreateScreenSurface(targetScreenSurface,listener)
        }
        LivingLog.logDebug(TAG, "recreateScreenSurfaceTexture ${targetScreenSurface.getSurfaceName()} $targetScreenSurface")
    }

    private fun recreateScreenSurface(targetScreenSurface: TargetScreenSurface, listener: BaseGLRenderer.ScreenSurfaceListener) {
        targetScreenSurface.setTag(glRenderer.newScreenSurface(getFrameRate(),listener))
        targetScreenSurface.setScreenSurface(glRenderer.getScreenBaseSurface(targetScreenSurface.getTag()))
        // Adding to the set again has no effect if the surface is already present.
        screenSurfaces.add(targetScreenSurface)
    }

    private fun removeScreenSurfaceFromSet(targetScreenSurface: TargetScreenSurface) {
        this.queueRenderTask {
            screenSurfaces.remove(targetScreenSurface)
        }
    }

    /**
     * Releases the renderer side only when a base surface was assigned; the tag alone is not
     * checked.
     */
    private fun releaseScreenSurface(targetScreenSurface: TargetScreenSurface) {
        if (targetScreenSurface.getScreenSurface() != null) {
            glRenderer.releaseScreenSurface(targetScreenSurface.getTag())
        }
    }

    /**
     * The renderer gets the new surface on the caller's thread, and widgets are re-attached later
     * from the render queue.
     */
    fun setScreenSurface(screen: TargetScreenSurface, surface: Any?) {
        LivingLog.logDebug(TAG, "setScreenSurface $screen=$surface")
        glRenderer.setScreenSurface(screen.getTag(),surface)
        this.queueRenderTask {
            screen.onWidgetsAttached()
        }
    }

    /**
     * The surface's own size is updated before the renderer's, both on the caller's thread.
     */
    fun setScreenSurfaceSize(screen: TargetScreenSurface, width: Int, height: Int) {

        LivingLog.logDebug(TAG, "setScreenSurfaceSize $screen=$width -- $height")
        screen.onSurfaceSizeChanged(width, height)
        glRenderer.setScreenSurfaceSize(screen.getTag(),width, height)
    }


     /**
      * liveEncoding becomes true as soon as the start is queued, before the encoder has been
      * opened.
      */
     fun startLive(videoCapListener: IVideoRecordListener, nEncBitsRate: Int,nEncoderType:Int) {
        glRenderer.queueEvent {
            startLiveEncode(videoCapListener, nEncBitsRate, nEncoderType)
        }
        liveEncoding = true
    }

     /**
      * The flag is cleared before closing is queued, so a pauseLive or resumeLiveEncode that runs
      * in between does nothing.
      */
     fun stopLive() {
        liveEncoding = false
        glRenderer.queueEvent {
            closeLiveEncode()
        }
    }

     /**
      * Runs directly on the caller's thread, not through the render queue.
      */
     fun pauseLive() {
        if(liveEncoding) {
            glRenderer.pauseLiveEncode()
        }
    }
     /**
      * Removes cached widgets that no screen surface lists. Membership in the live and small-video
      * sets is not checked, so a widget held only there still counts as having no target.
      */
     fun recycleNoTargetCachedWidget(destroyWidget: Boolean) {
        LivingLog.logDebug(TAG, "recycleNoTargetCachedWidget $destroyWidget")
        postTask {
            this.queueRenderTask {
                widgets.onEach {
                    var hasFound = false
                    for (targetSurface in screenSurfaces) {
                        if (targetSurface.widgets.contains(it)) {
                            hasFound = true
                            break
                        }
                    }
                    if (hasFound.not()) {
                        removeWidget(it,destroyWidget)
                    }
                }
            }
        }
    }

     /**
      * Empties the cache, and destroys each widget when destroyWidget is true.
      */
     fun removeAllCachedWidget(destroyWidget: Boolean) {
        LivingLog.logDebug(TAG, "removeAllCachedWidget $destroyWidget")
        postTask {
            this.queueRenderTask {
                widgets.onEach {
                    removeWidget(it,destroyWidget)
                }
            }
        }
    }

     /**
      * destroyWidget defaults to true here, but removeAllWidget defaults to false.
      */
     fun removeAllWidgetFromScreen(screen: TargetScreenSurface,destroyWidget: Boolean = true) {
        LivingLog.logWarnWithThrowable(TAG, "removeAllWidget $destroyWidget", Exception("log"))
        postTask {
            this.queueRenderTask {
                screen.removeAllWidgets(destroyWidget)
            }
        }
    }
     fun removeAllWidget(destroyWidget: Boolean = false) {
        LivingLog.logWarnWithThrowable(TAG, "removeAllWidget $destroyWidget", Exception("log"))
        postTask {
            this.queueRenderTask {
                screenSurfaces.onEach {
                    it.removeAllWidgets(destroyWidget)
                }
            }
        }
    }

     /**
      * Runs on the caller's thread, unlike applyColors, which queues its gradient changes.
      */
     fun resetTargets(targets: Array<TargetBaseSurface>) {
        targets.onEach {
            it.removeBackgroundGradient()
        }
    }

     fun removeWidgetWithoutCallback(widget: IWidget?, destroyWidget: Boolean = true) {
        removeWidgetWithCallback(widget, destroyWidget) {
        }
    }

     /**
      * A null widget returns right after the log entry. Otherwise onFinish runs from the render
      * queue after the removal.
      */
     fun removeWidgetWithCallback(
        widget: IWidget?,
        destroyWidget: Boolean,
        onFinish: () -> Unit
    ) {
        LivingLog.logWarnWithThrowable(TAG, "removeWidget $destroyWidget $widget", Exception("log"))
        widget ?: return
        postTask {
            this.queueRenderTask {
                removeWidgetFromAllScreens(widget,destroyWidget,onFinish)
            }
        }
    }

     fun onWidgetZorderChanged(widget: IWidget) {
        postTask {
            this.queueRenderTask {
                screenSurfaces.onEach {
                    it.updateWidgetZorder(widget)
                }
                liveSurface.updateWidgetZorder(widget)
                smallVideoSurface.updateWidgetZorder(widget)
            }
        }
    }

     /**
      * Does not touch the cache or any screen surface. It creates the widget's surface if it is
      * missing, then registers it with the live target when isReleased is true and with the local
      * target when isReady is true, each with a renderer link through addBaseRender.
      */
     fun addWidget(
        widget: IWidget
    ) {
        LivingLog.logWarnWithThrowable(TAG, "addWidget $widget", Exception("log"))
        postTask {
            this.queueRenderTask {
                if (widget.surface == null) {
                    widget.create()
                }
                if (widget.isReleased) {
                    liveSurface.widgets.add(widget)
                    liveSurface.processZorder()
                    glRenderer.addBaseRender(widget.surface, glRenderer.getLiveBaseSurface(),widget.isShownInSmallVideo)
                }
                if (widget.isReady) {
                    smallVideoSurface.widgets.add(widget)
                    smallVideoSurface.processZorder()
                    glRenderer.addBaseRender(widget.surface, glRenderer.getLocalBaseSurface(),widget.isShownInSmallVideo)
                }
            }
        }
    }

     /**
      * The cache is changed from the render queue, so reads of getCachedWidgets right after this
      * call may not see the widget yet.
      */
     fun addCachedWidget(widget: IWidget) {
        LivingLog.logDebug(TAG, "addCachedWidget ${widget.hashCode()} $widget")
        postTask {
            this.queueRenderTask {
                widgets.add(widget)
            }
        }
    }

    fun addWidgetToScreen(
         widget: IWidget,
         screen: TargetScreenSurface,
        layout:Rect,
        displayMode:DisplayMode
    ) {
        LivingLog.logWarnWithThrowable(TAG, "addWidget $widget $screen $layout $displayMode", Exception("log"))
        postTask {
            this.queueRenderTask {
                attachWidgetToScreen(screen, widget, layout, displayMode)
            }
        }
    }

    /**
     * Runs on the caller's thread. Unlike addWidget, it only mirrors the widget into the live and
     * small-video sets and does not call addBaseRender.
     */
    fun attachWidgetToScreen(
        screen: TargetScreenSurface,
        widget: IWidget,
        layout:Rect,
        displayMode: DisplayMode
    ) {
        // The layout is given with a top-left origin and is flipped against the screen's current
        // height before the screen stores it.
        screen.addWidget(
            widget,
            flipLayoutVerticallyInSurface(layout,screen.getHeight()),
            displayMode
        )
        //同步小视频和直播对应的widget
        if (widget.isReleased) {
            liveSurface.widgets.add(widget)
            liveSurface.processZorder()
        }
        if (widget.isReady) {
            smallVideoSurface.widgets.add(widget)
            smallVideoSurface.processZorder()
        }
    }


     fun removeCachedWidget(widget: IWidget, destroyWidget: Boolean) {
        LivingLog.logDebug(TAG, "removeCachedWidget destroy=${destroyWidget} ${widget.hashCode()} $widget")
        postTask {
            this.queueRenderTask {
                removeWidget(widget,destroyWidget)
            }
        }
    }

    /**
     * hasUpdated turns true as soon as any screen surface exists, whether or not the widget was on
     * it. So the direct destroy below runs only when screenSurfaces is empty, and the widget stays
     * in the cache in every case.
     */
    fun removeWidgetFromAllScreens(
        widget: IWidget,
        destroyWidget: Boolean,
        onFinish: () -> Unit
    ) {
        var hasUpdated = false
        screenSurfaces.onEach {
            it.removeWidget(widget, destroyWidget)
            hasUpdated = true
        }
        if (widget.isReady) {
            smallVideoSurface.widgets.remove(widget)
        }
        if (widget.isReleased) {
            liveSurface.widgets.remove(widget)
        }
        if (hasUpdated == false) {
            //没有TargetScreenSurface但是destroy
            if(destroyWidget) {
                // The order is onDestroy, then release, then play, the same as in removeWidget.
                widget.onDestroy()
                widget.release()
                widget.play()
            }
        }

        onFinish()
    }

    /**
     * Always drops the widget from the cache. It clears the live and small-video sets and tears
     * the widget down only when destroyWidget is true.
     */
    private fun removeWidget(widget: IWidget,destroyWidget: Boolean) {
        widgets.remove(widget)
        if(destroyWidget) {
            if (widget.isReleased) {
                liveSurface.widgets.remove(widget)
            }
            if (widget.isReady) {
                smallVideoSurface.widgets.remove(widget)
            }
            widget.onDestroy()
            LivingLog.logDebug(TAG, "removeWidget $destroyWidget ${widget.surface} ")
            widget.release()
            widget.play()
        }

    }

     /**
      * The live and small-video sets keep the widget unless it is being destroyed.
      */
     fun removeWidgetFromScreen(screen: TargetScreenSurface, widget: IWidget,destroyWidget: Boolean = true) {
        LivingLog.logWarnWithThrowable(TAG, "removeWidgetFromScreen $screen $destroyWidget $widget", Exception("log"))
        postTask {
            this.queueRenderTask {
                screen.removeWidget(widget,destroyWidget)
                if (destroyWidget) {
                    if (widget.isReady) {
                        smallVideoSurface.widgets.remove(widget)
                    }
                    if (widget.isReleased) {
                        liveSurface.widgets.remove(widget)
                    }
                }
            }
        }
    }

    /**
     * Portrait picks baseHeight and landscape picks baseWidth; selectOppositeDimension returns the
     * other one.
     */
    fun selectDimension(isPortal: Boolean) = if (isPortal) baseHeight else baseWidth
    fun selectOppositeDimension(isPortal: Boolean) = if (isPortal) baseWidth else baseHeight

    /**
     * Equal sizes return early, so no render task is queued.
     */
    fun changeCameraLiveSurfaceSize(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int) {
        LivingLog.logDebug(TAG,"changeCameraLiveSurfaceSize old($oldWidth-$oldHeight) new($newWidth, $newHeight)")
        if(newWidth == oldWidth && newHeight == oldHeight) {
            return
        }
        this.queueRenderTask {
            val widgets = ArrayList<IWidget>()
            // Only cached widgets with isReleased are rescaled; widgets that are only attached to
            // screens are skipped.
            this.widgets.onEach {
                if (it.isReleased) {
                    widgets.add(it)
                } else {
                    return@onEach
                }
            }
            widgets.onEach {
                val renderer = it.surface ?: return@onEach
                // An active widget's live viewport is scaled per axis. For example, going from
                // 360x640 to 720x1280, (10,20,100,50) becomes (20,40,200,100); the origin is
                // truncated and the size is rounded by +0.5. An inactive widget is stretched over
                // the whole new size with CLIP.
                if (it.isActive) {
                    val old = renderer.getTargetRender(glRenderer.getLiveBaseSurface()) ?: return@onEach
                    val ratioW = (1.0F * newWidth) / oldWidth
                    val ratioH = (1.0F * newHeight) / oldHeight
                    val oX = old.viewportX
                    val oY = old.viewportY
                    val oW = old.viewportWidth
                    val oH = old.viewportHeight
                    renderer.setViewportOnTarget(glRenderer.getLiveBaseSurface(), old.displayMode,(oX * ratioW).toInt(),(oY * ratioH).toInt(),(oW* ratioW + 0.5F).toInt(), (oH * ratioH + 0.5F).toInt())
                }else {
                    renderer.setViewportOnTarget(glRenderer.getLiveBaseSurface(), BaseRender.DisplayMode.CLIP,0,0,newWidth,newHeight)
                }

            }
        }
    }


    /**
     * Keeps left and the rect's size and sets top to height minus bottom. With height 1280, top
     * 100 and bottom 300, the new top is 980 and the new bottom is 1180.
     */
    fun flipLayoutVertically(
        layout:Rect,
        targetSurfaceHeight: Int
    ): Rect {
        val matrix = Rect(layout)
        matrix.offsetTo(matrix.left,targetSurfaceHeight -  matrix.bottom)
        return matrix
    }

    //把布局的y坐标换算为以surface底部为原点
    fun flipLayoutVerticallyInSurface(
        layout:Rect,
        targetSurfaceHeight: Int
    ): Rect {
        // Same conversion as flipLayoutVertically; every layout sent to a screen surface from this
        // object goes through it.
        val matrix = Rect(layout)
        matrix.offsetTo(matrix.left,targetSurfaceHeight -  matrix.bottom)
        return matrix
    }


     /**
      * Nothing happens if the widget is not on that screen. The widget keeps the display mode it
      * already has for that screen.
      */
     fun changeWidgetLayout(widget: IWidget,
                                   layout: Rect,
                                   targetScreenSurface: TargetScreenSurface)
     {
        LivingLog.logWarnWithThrowable(TAG, "changeWidgetLayout $widget $layout", Exception("log"))
        postTask {
            this.queueRenderTask {
                if (targetScreenSurface.widgets.contains(widget)) {
                    targetScreenSurface.changeWidgetLayout(
                        widget,
                        flipLayoutVerticallyInSurface(layout,targetScreenSurface.getHeight()),
                        widget.getDisplayMode(targetScreenSurface)
                    )
                }
            }
        }

    }
     fun changeWidgetLayoutAndDisplayMode(
        widget: IWidget,
        layout: Rect,
        targetScreenSurface: TargetScreenSurface,
        displayMode: DisplayMode
    ) {
        LivingLog.logWarnWithThrowable(TAG, "changeWidgetLayoutAndDisplayMode $targetScreenSurface $widget $layout $displayMode", Exception("log"))
        postTask {
            this.queueRenderTask {
                if (targetScreenSurface.widgets.contains(widget)) {
                    targetScreenSurface.changeWidgetLayout(
                        widget,
                        flipLayoutVerticallyInSurface(layout,targetScreenSurface.getHeight()),
                        displayMode
                    )
                }
            }
        }
    }

    /**
     * Writes the red, green and blue bytes of an ARGB int into slots colorIndex*3 to
     * colorIndex*3+2, ignoring alpha; 0xFF336699 gives 51, 102, 153.
     */
    fun putColorComponents(color: Int, colorIndex: Int, array: FloatArray) {
        val baseIndex: Int = colorIndex * 3
        array[baseIndex] = (color shr 16 and 0xFF).toFloat()
        array[baseIndex + 1] = (color shr 8 and 0xFF).toFloat()
        array[baseIndex + 2] = (color shr 0 and 0xFF).toFloat()
    }


    private fun runQueuedTask(runnable: () -> Unit) {
        runnable()
    }

    /**
     * Every render-side change in this object goes through here, so the tasks are ordered by
     * glRenderer's event queue.
     */
    fun queueRenderTask(runnable: () -> Unit) {
        glRenderer.queueEvent {
            runQueuedTask(runnable)
        }
    }

    /**
     * Posts to the render_engine_worker thread; postTask followed by queueRenderTask sends the
     * work through that thread before it reaches the renderer queue.
     */
    fun postTask(doTask: () -> Unit) {
        handler.post {
            runDoTask(doTask)
        }
    }

    private fun runDoTask(doTask: () -> Unit) {
        doTask()
    }

     fun getFrameRate(): Int {
        // The frame rate is 5 when VideoRenderSurfaceViewPlugin.IS_LOW_FRAME is set and 15
        // otherwise.
        return if(VideoRenderSurfaceViewPlugin.IS_LOW_FRAME) 5 else 15
    }

    fun getWarningListener(): IWarningListener? {
        return warningListener?.get()
    }

    private fun startLiveEncode(
        videoCapListener: IVideoRecordListener,
        bitRate: Int,
        encoderType: Int
    ) {
        val recordAdapter = VideoRecordAdapter(videoCapListener)
      // Uses liveWidth and liveHeight as they are when this event runs. The open result is only
      // logged, and liveEncoding stays true even when the open fails.
      val openLiveEncode  =  glRenderer.openLiveEncode(
          recordAdapter,
            liveWidth,
            liveHeight,
            bitRate,
            15,
          1,
            encoderType
        )

        LivingLog.logInfo(TAG,"startLive openLiveEncode($liveWidth,$liveHeight) = $openLiveEncode")

    }

    private fun closeLiveEncode() {
        glRenderer.closeLiveEncode()
    }

    private fun resumeLiveEncode() {
        if(liveEncoding) {
            glRenderer.resumeLiveEncode()
        }
    }

    /**
     * The resume is posted to the main looper, so liveEncoding is read there when it runs.
     */
    fun resumeLiveOnMainThread() {
        mainHandler.post {
            resumeLiveEncode()
        }
    }

    private fun applyColorsToSurfaces(targets: Array<TargetBaseSurface>,colors: IntArray, pointsAndColors: FloatArray) {
        targets.onEach {
            it.setBackgroundGradient(colors, pointsAndColors)
        }
    }

     /**
      * colors must have at least as many entries as points, or indexing colorComponents throws on
      * the caller's thread; extra colors are ignored.
      */
     fun applyColors(colors: IntArray, points: FloatArray, targets: Array<TargetBaseSurface>) {
        val colorComponents = FloatArray(colors.size * 3)
        for (i in colors.indices) {
            putColorComponents(colors[i], i, colorComponents)
        }

        // Each point fills 12 floats: a vertex at x=1 and one at x=-1, both with y = 1 - 2p, then
        // RGB scaled to 0..1 and alpha 1. For example, p=0.25 gives y=0.5, and p in 0..1 maps to y
        // from 1 down to -1.
        val pointsAndColors = FloatArray(points.size * 12)
        for (i in points.indices) {
            pointsAndColors[i * 12] = 1f
            pointsAndColors[i * 12 + 1] = 1f - points[i] / 0.5f
            pointsAndColors[i * 12 + 2] = colorComponents[i * 3 + 0] / 255
            pointsAndColors[i * 12 + 3] = colorComponents[i * 3 + 1] / 255
            pointsAndColors[i * 12 + 4] = colorComponents[i * 3 + 2] / 255
            pointsAndColors[i * 12 + 5] = 1f

            // set secondary point and color
            pointsAndColors[i * 12 + 6] = -1f
            pointsAndColors[i * 12 + 7] = 1f - points[i] / 0.5f
            pointsAndColors[i * 12 + 8] = colorComponents[i * 3 + 0] / 255
            pointsAndColors[i * 12 + 9] = colorComponents[i * 3 + 1] / 255
            pointsAndColors[i * 12 + 10] = colorComponents[i * 3 + 2] / 255
            pointsAndColors[i * 12 + 11] = 1f
        }
        glRenderer?.queueEvent {
            applyColorsToSurfaces(targets,colors, pointsAndColors)
        }
    }

     interface IScreenshotListener {
        fun onScreenshot(bitmap: Bitmap?)
    }

    /**
     * The size is stored at once. Later, from the render queue, every isReleased widget with a
     * surface and a live target, on screens that report secondary targets, gets its live viewport
     * reset to (0,0,liveWidth,liveHeight). liveWidth and liveHeight are read when the task runs.
     */
    fun setLiveVideoSize(width:Int, height:Int) {
        liveWidth = width
        liveHeight = height
        queueRenderTask {
            val tempScreens = ArrayList<TargetScreenSurface>()
            screenSurfaces.onEach {
                if (it.isAttachSecondaryTargets()) {
                    tempScreens.add(it)
                }
            }
            // A widget on several such screens is reset more than once, each time with the same
            // values.
            tempScreens.onEach { tempScreen ->
                val tempWidgets = ArrayList<IWidget>()
                tempScreen.widgets.onEach {
                    if(it.isReleased) {
                        tempWidgets.add(it)
                    }
                }
                val widgets = ArrayList<SourceBaseSurface>()
                tempWidgets.onEach {
                    val surface = it.surface?:return@onEach
                    widgets.add(surface)
                }
                widgets.onEach {
                    val old = it.getTargetRender(glRenderer.getLiveBaseSurface())?:return@onEach
                    it.setViewportOnTarget(glRenderer.getLiveBaseSurface(),old.displayMode,0,0,liveWidth,liveHeight)
                }
            }

        }
    }

}
