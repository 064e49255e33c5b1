/*
 * Wraps one VideoRenderItemContainer in a widget that the render engine registers by uid and
 * composes. create() builds a LiveWidgetSurface at the current width and height and initialises
 * the render item. Only when that succeeds does it wire up the frame listener and register this
 * widget as the container's callback. From then on, container events are relayed to the
 * LiveWidgetListener, the net-stats listener or the engine's recorder listener. The width and
 * height fields are shared by the setters, create() and onSizeChanged. onDestroy unregisters the
 * widget and stops the container, and releaseSurface hands the surface back to the engine.
 */
package com.bralefen.video_render.widget

import android.util.Log

import com.bralefen.video_render.IPlayerNetStatsListener
import com.bralefen.video_render.IVideoRenderItemCallback
import com.bralefen.video_render.RenderItemInfo
import com.bralefen.video_render.VideoRenderItemContainer
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderConfig
import com.bribenor.SourceBaseSurface

import java.nio.ByteBuffer

open class LiveWidget(renderItemInfo: RenderItemInfo,showInSmallVideo: Boolean, showInLiveStream: Boolean, zOrder: Int) : BaseWidget(showInSmallVideo, showInLiveStream, false), IVideoRenderItemCallback, LiveWidgetSurface.LiveWidgetSurfaceListener {

    private val tag = "LiveWidget"

    private var renderItemInfo: RenderItemInfo = renderItemInfo
    private var zOrder: Int = zOrder // 渲染层级
    /**
     * Defaults of 720x1280 are applied to the surface in create() unless setWidth or setHeight run
     * first; onSizeChanged later overwrites both.
     */
    private var width: Int = 720
    private var height: Int = 1280

    /**
     * One container exists per widget for its whole life, and every playback, mute, mode and
     * recording call goes through it.
     */
    private val container = VideoRenderItemContainer(RenderConfig.getContext())

    fun getContainer(): VideoRenderItemContainer = container
    fun getStreamTime(): Long = container.currentStreamTime

    private var listener: LiveWidgetListener? = null
    fun getListener(): LiveWidgetListener? = listener

    private var updateFrameListener: LiveWidgetUpdateFrameListener? = null
    fun getUpdateFrameListener(): LiveWidgetUpdateFrameListener? = updateFrameListener

    fun getHeight(): Int = height
    fun getWidth(): Int = width

    private var netStatsListener: IPlayerNetStatsListener? = null
    open fun getMediaInformation(): Map<String, Any>? = container.mediaInformation

    fun getNetStatsListener(): IPlayerNetStatsListener? = netStatsListener

    fun getRenderItemInfo2(): RenderItemInfo = renderItemInfo
    fun getLiveSurface(): LiveWidgetSurface? = surface
    fun getUid(): String? = renderItemInfo.uid

    private var muted: Boolean = false
    open fun isMuted(): Boolean = muted
    open fun setMute(isMute: Boolean) {
        container.setMute(isMute)
    }
    open fun setMuted(isMuted: Boolean) {
        this.muted = isMuted
    }
    fun setListener(listener: LiveWidgetListener?) {
        this.listener = listener
        // Clearing the listener only drops the reference; nothing is replayed.
        if (listener == null) {
            return
        }
        // 补发已缓存的 2001 信息
        if (infoWhat == 2001) {
            listener.onInfo(infoWhat, infoExtra)
        }
    }

    /**
     * Before create() the surface is null, so only the field is stored; create() wraps the stored
     * listener once the surface has initialised.
     */
    fun setUpdateFrameListener(frameListener: LiveWidgetUpdateFrameListener?) {
        this.updateFrameListener = frameListener
        if (frameListener == null) {
            surface?.setUpdateFrameListener(null)
        } else {
            surface?.setUpdateFrameListener(object : LiveWidgetSurface.LiveWidgetSurfaceUpdateFrameListener {
                override fun onUpdateFrame() {
                    frameListener.onUpdateFrame()
                }
            })
        }
    }

    fun setHeight(newHeight: Int) {
        this.height = newHeight
    }

    fun setWidth(newWidth: Int) {
        this.width = newWidth
    }

    fun setNetStatsListener(listener: IPlayerNetStatsListener?) {
        this.netStatsListener = listener
    }

    fun setRenderItemInfo(renderItemInfo: RenderItemInfo) {
        this.renderItemInfo = renderItemInfo
    }
    /**
     * This replaces the reference directly, while releaseSurface is the path that returns a
     * surface to the engine.
     */
    fun setLiveSurface(surface: LiveWidgetSurface?) {
        this.surface = surface
    }

    open fun setLiveMode(mode: Int) {
        container.changeLiveMode(mode)
    }
    fun startRecordAudio() {
        container.startRecordAudio()
    }

    fun stopRecordAudio() {
        container.stopRecordAAC()
    }

    /**
     * Unless it returns early, this logs the old and new info with a stack trace, stores the new
     * info and asks the engine to refresh this widget.
     */
    open fun updateRenderItemInfo(renderItemInfo: RenderItemInfo) {
        if (container.equals(renderItemInfo)) {
            return
        }

        LivingLog.logStack(tag, "updateLive old=${this.renderItemInfo} new=$renderItemInfo", Exception("log"))

        this.renderItemInfo = renderItemInfo

        VideoRenderEngine.updateLiveWidget(this)
    }

    /**
     * The current info object is mutated in place and then passed back in, so the old and new
     * values in the update log show the same fields.
     */
    fun updateChannel(channel: String,sn: String,usign:String) {
        renderItemInfo.channel = channel
        renderItemInfo.sn = sn
        renderItemInfo.usign=usign
        updateRenderItemInfo(renderItemInfo)
    }


    /**
     * These cache the last info event with code 2001 so that setListener can replay it; -1 means
     * none has arrived yet.
     */
    private var infoWhat: Int = -1
    private var infoExtra: Long = -1
    private var surface: LiveWidgetSurface? = null
    /**
     * Size must be set before initRenderItem, and a result of 0 means success. On failure the
     * method returns false with the surface still assigned and no callback attached to the
     * container.
     */
    override fun create(): Boolean {
        super.create()
        VideoRenderEngine.addLiveWidget(renderItemInfo.uid, this)
        surface = LiveWidgetSurface(this)
        surface!!.setWidth(width)
        surface!!.setHeight(height)
        surface!!.setLandMode(isMuted())
        val result = surface!!.initRenderItem(container, renderItemInfo)
        if (result == 0) {
            updateFrameListener?.let {
                getLiveSurface()!!.setUpdateFrameListener(object : LiveWidgetSurface.LiveWidgetSurfaceUpdateFrameListener {
                    override fun onUpdateFrame() {
                        it.onUpdateFrame()
                    }
                })
            }
            // The callback is attached last, so container events reach this widget only after the
            // surface is ready.
            container.setCallback(this)
            return true
        }
        Log.e(tag, "surface init error=$result")
        return false
    }

    override fun getZOrder(): Int {
        return zOrder
    }

    override fun setZOrder(zOrder: Int) {
        this.zOrder = zOrder
    }

    override fun getSurface(): SourceBaseSurface? {
        return surface
    }

    /**
     * Accepts every target screen and size level.
     */
    override fun canRenderTo(targetScreenSurface: TargetScreenSurface, widthLevel: Int, heightLevel: Int): Boolean {
        return true
    }

    override fun onAttachScreen(targetScreenSurface: TargetScreenSurface) {
        LivingLog.d(tag, "onAttachScreen target=$targetScreenSurface surface=$surface ${this}")
        // Clears the surface's pending first-frame state before the base class attaches the
        // screen.
        surface?.resetPendingFirstFrame()
        super.onAttachScreen(targetScreenSurface)
    }

    override fun onBlurStarted() {
    }

    override fun onBlurStoped() {
    }

    override fun onBufferingProgress(progress: Int) {
        // The uid and sn are read from the container's info, which becomes null after onDestroy
        // calls setRenderInfo(null).
        listener?.onBufferingUpdate(container.renderItemInfo?.uid, container.renderItemInfo?.sn,progress)
    }

    override fun onBufferingStart() {
        listener?.onBufferingStarted(container.renderItemInfo?.uid, container.renderItemInfo?.sn)
    }

    override fun onBufferingStop() {
        listener?.onBufferingStopped(container.renderItemInfo?.uid, container.renderItemInfo?.sn)
    }

    override fun onByteEffectError(id: Int, effectParams: Any?) {
    }

    override fun onCapAudioPCM(
        id: Int,
        size: Int,
        buffer: ByteBuffer?,
        time: Long,
        sampleRate: Int,
        numOfChannels: Int,
        bitDepth: Int
    ) {
        // Captured PCM goes to the engine-wide recorder listener, not the widget listener, and is
        // dropped when none is set.
        VideoRenderEngine.getRecorderListener()?.onCapAudioPCM(id, size, buffer, time, sampleRate, numOfChannels, bitDepth)
    }

    override fun onCapAudioPCM(audioData: ByteArray?, sampleRate: Int, numOfChannels: Int, bitDepth: Int) {
        VideoRenderEngine.getRecorderListener()?.onCapAudioPCM(audioData, sampleRate, numOfChannels, bitDepth)
    }

    override fun onCompletion() {
        listener?.onCompletion()
    }

    override fun onCustomizeSeiMeta(handle: Int, uuid: ByteArray?, data: ByteArray?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal uses the current uid, so an update that changed the uid unregisters under the
        // new one.
        VideoRenderEngine.removeLiveWidget(renderItemInfo.uid)
        container.stop(0)
        container.setRenderInfo(null)
    }

    override fun onError(what: Int, extra: Long) {
        listener?.onError(what, extra)
    }

    override fun onFirstFrameAvailable() {
        LivingLog.d(tag, "onFirstFrameAvailable uid=${renderItemInfo.uid} sn=${renderItemInfo.sn} renderType=${renderItemInfo.renderType} $listener")
        // Without a listener nothing is posted. Inside the posted block the listener is read
        // again, because it may be cleared before the main thread runs it.
        listener?:let {
            return
        }
        VideoRenderEngine.getMainHandler().post {
            listener?.let {
                // Reports the stored size first, then the render type if the container's info has
                // one.
                it.onSizeChanged(width, height)
                container.renderItemInfo?.renderType?.let {
                    listener?.onRenderTypeReady(container.renderItemInfo?.uid, container.renderItemInfo?.sn, it)
                }
            }
        }
    }

    override fun onInfo(what: Int, extra: Long) {
        // Only code 2001 is cached; every code is still forwarded to a listener that is present.
        if (what == 2001) {
            this.infoWhat = what
            this.infoExtra = extra
        }
        listener?.onInfo(what, extra)
    }

    override fun onPlayerNetStats(
        handle: Int,
        dvbps: Long,
        dabps: Long,
        dvfps: Long,
        dafps: Long,
        fps: Long,
        bitrate: Long,
        param1: Long,
        param2: Long,
        param3: Long
    ) {
        netStatsListener?.onPlayerNetStats(handle, dvbps, dabps, dvfps, dafps, fps, bitrate, param1, param2, param3)
    }

    override fun onSeiMeta(uid: String?, handle: Int, type: Long, bytes: ByteArray?) {
        listener?.onSeiMeta(uid, handle, type, bytes)
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int) {

        LivingLog.d(tag, "onSizeChanged uid=${renderItemInfo.uid} sn=${renderItemInfo.sn} oldWidth=$width newWidth=$newWidth, oldHeight=$height newHeight=$newHeight  $listener")
        // The method acts only on a real change. For example, 720x1280 to 1080x1920 stores the new
        // size, queues a surface resize on the render thread, tells the container and notifies the
        // listener, while an unchanged size does nothing.
        if (this.width != newWidth || this.height != newHeight) {
            this.width = newWidth
            this.height = newHeight
            VideoRenderEngine.runOnRenderThread {
                getLiveSurface()?.setSurfaceSize(newWidth, newHeight)
            }
            container.onSurfaceTextureSizeChanged(newWidth, newHeight)
            if (null != listener) {
                listener?.onSizeChanged(newWidth, newHeight)
            }
        }
    }

    override fun onTargetFrame(data: ByteArray?, frameWidth: Int, frameHeight: Int) {
        listener?.onTargetFrame(data, frameWidth, frameHeight)
    }

    override fun releaseSurface() {
        // Does nothing if no surface exists; afterwards getSurface returns null.
        surface ?: let {
            return
        }
        VideoRenderEngine.getEngine().releaseBaseSurface(surface)
        surface = null
    }

    override fun toString(): String {
        return "LiveWidget: $renderItemInfo"
    }
}
