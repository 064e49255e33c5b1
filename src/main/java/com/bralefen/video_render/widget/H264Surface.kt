/*
 * Plays a video with QHVCPlayer into a SurfaceTexture that the render engine samples as a source
 * surface. Every player call is posted with VideoRenderEngine.postTask, while surface size changes
 * are queued with queueRenderTask for the render thread. setData builds the player, sets its data
 * source and listeners, and calls prepareAsync. The prepared listener then starts playback, and
 * completion seeks back to zero. The texture comes from surfaceListener and is handed to the
 * player through setSurface. stopPlay and release detach the player and free it.
 */
package com.bralefen.video_render.widget

import android.graphics.SurfaceTexture
import android.os.Handler
import android.text.TextUtils
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.player.QHVCPlayerCache
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.utils.RenderConfig
import com.bribenor.SurfaceTextureBaseSurface
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay
import com.qihoo.videocloud.IQHVCPlayer
import com.qihoo.videocloud.QHVCPlayer

class H264Surface(handler: Handler? = null) : SurfaceTextureBaseSurface(), ILiveCloudDisplay {
    private val tag: String = "H264Surface"
    /**
     * Passed to setDataSource as the application id for each play request.
     */
    private val appId = "short_video_bralefen"

    /**
     * Created lazily inside a posted task and set to null by stopPlay; a posted call that finds it
     * null does nothing.
     */
    private var player: QHVCPlayer? = null
    private var surfaceHandler: Handler? = null

    /**
     * Last texture handed to the player. It is kept so that info event 2010 can hand it over
     * again.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var videoWidth = 0
    private var videoHeight = 0

    private var playing = false
    var handler: Handler? = handler

    //----------------------------------  override ILiveCloudDisplay start ----------
    override fun setHandle(surfaceTexturePtr: Long) {

    }

    override fun startRender() {
    }

    override fun stopRender() {
    }
    //----------------------------------  override ILiveCloudDisplay end  -----------

    override fun release() {
        // stopPlay clears the field at once but releases the player only later in a posted task,
        // while the texture is released right away.
        super.release()
        stopPlay()

        this.surfaceHandler = null

        surfaceTexture?.release()
        surfaceTexture = null
    }

    private fun createPlayer(){
        // Reuses an existing player, so repeated setData calls configure the same instance until
        // stopPlay clears it.
        if (player == null) {
            player = QHVCPlayer(RenderConfig.appContext)
        }

    }

//  ------------------------- listener -------------------------------

    private val surfaceListener = object : SurfaceTextureListener {
        // setSurface stores the new texture first, so the next lines resize that texture. If the
        // video size is still 0, resizing waits for videoSizeListener.
        override fun onSurfaceTextureCreated(surfaceTexture: SurfaceTexture) {
            setSurface("h264", surfaceTexture)
            if (videoWidth > 0 && videoHeight > 0) {
                setSurfaceSize(videoWidth, videoHeight)
                this@H264Surface.surfaceTexture?.setDefaultBufferSize(videoWidth, videoHeight)
            }
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            return false
        }

        override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
        }

        override fun onSurfaceTextureUpdating(surfaceTexture: SurfaceTexture) {
        }

    }

    /**
     * surfaceListener is declared above this block, so it is already initialized when passed; the
     * player listeners below are initialized after it.
     */
    init {
        super.init(handler, surfaceListener)
    }

    /**
     * Playback begins only once preparation finishes, and start itself is posted as another engine
     * task.
     */
    private val preparedListener = IQHVCPlayer.OnPreparedListener {
        start()
    }
    private val infoListener = IQHVCPlayer.OnInfoListener { handle, what, extra ->
        when (what) {
            // Gives the stored texture to the player again; nothing is sent if no texture has been
            // created yet.
            2010 -> {
                surfaceTexture?.let {
                    setSurface("query", it)
                }
            }
            2014 -> {
                // No texture is passed to the player, but the stored texture is kept so a later
                // 2010 can reattach it.
                val texture = surfaceTexture
                setSurface("pause")
                surfaceTexture = texture
            }
        }
    }
    private val bufferingListener = object : IQHVCPlayer.OnBufferingEventListener {
        override fun onBufferingStart(handle: Int) {
        }

        override fun onBufferingStop(handle: Int) {
        }

        override fun onBufferingProgress(handle: Int, percent: Int) {
        }
    }
    /**
     * Seeks back to the start when playback completes.
     */
    private val completionListener = IQHVCPlayer.OnCompletionListener { handle -> seekTo(0) }
    private val errorListener = IQHVCPlayer.OnErrorListener { handle, what, extra -> false }
    /**
     * Zero sizes are ignored, so a 0x0 report keeps the previous size. The player viewport is set
     * on the engine task thread, and the surface and buffer sizes are set on the render thread.
     */
    private val videoSizeListener = IQHVCPlayer.OnVideoSizeChangedListener { handle, width, height ->
        if (width != 0 && height != 0) {
            // 设置好视频大小
            videoWidth = width
            videoHeight = height

            VideoRenderEngine.postTask {
                player?.setSurfaceViewport(0, 0, width, height)
            }

            VideoRenderEngine.queueRenderTask {
                setSurfaceSize(width, height)
                surfaceTexture?.setDefaultBufferSize(width, height)
            }
        }
    }

    //  ------------------------- 内部方法 -------------------------------
    fun setSurface(from: String, surfaceTexture: SurfaceTexture? = null) {
        // Assigned at once, but the player sees the texture only when the posted task runs. A null
        // texture, as in the pause case, detaches it from the player.
        this.surfaceTexture = surfaceTexture
        VideoRenderEngine.postTask {
            // Before the first size report, videoWidth and videoHeight are 0, so the viewport is
            // set to 0x0.
            player?.setSurfaceViewport(0, 0, videoWidth, videoHeight)
            player?.setSurface(from, surfaceTexture);
        }
    }

    private fun stopPlay() {
        // The field is cleared before posting, so player calls made afterwards find null and do
        // nothing. The captured reference lets the posted task still release the old instance.
        val liveCloudPlayer = player
        player = null

        VideoRenderEngine.postTask {
            liveCloudPlayer?.apply {
                setOnAudioPCMListener(null)
                setOnPreparedListener(null)
                setOnInfoListener(null)
                setOnBufferingEventListener(null)
                setOnCompletionListener(null)
                setOnErrorListener(null)
                setOnVideoSizeChangedListener(null)
                setOnSeiMetaListener(null)
                setOnCustomizeSeiMetaListener(null)
                // Listeners are cleared before stop and release, so no callback from this player
                // reaches the surface while it shuts down.
                stop(0)
                release()
                setDisplay(null)
            }
            playing = false
        }
    }


//  ------------------------- pulic 方法 -------------------------------

    fun pause() {
        VideoRenderEngine.postTask {
            player?.pause()
        }
    }

    fun prepareAsync() {
        VideoRenderEngine.postTask {
            player?.prepareAsync()
        }
    }

    fun seekTo(msec: Int = 0) {
        VideoRenderEngine.postTask {
            player?.seekTo(msec)
        }
    }

    /**
     * All the work runs later in a posted task, and the method returns without waiting for it.
     */
    fun setData(playUrl: String): Boolean {
        VideoRenderEngine.postTask {
            playing = true

            createPlayer()

            player?.let {
                it.setDisplay(this)
                // The URL is resolved through QHVCPlayerCache at the Gift cache level, and playUrl
                // is passed as both the first and second arguments.
                val path = QHVCPlayerCache.getPlayUrl(playUrl, playUrl, QHVCPlayerCache.CACHE_LEVEL.Gift.ordinal)
                try {
                    val extra = HashMap<String, Any>()
                    extra["com.qihoo.videocloud.QHVCPlayer.decodeMode"] = 11
                    extra["com.qihoo.videocloud.QHVCPlayer.streamType"] = "all"
                    if (!TextUtils.isEmpty(VideoRenderSurfaceViewPlugin.scheduleUrl)) {
                        extra["com.qihoo.videocloud.QHVCPlayer.scheduleUrl"] = VideoRenderSurfaceViewPlugin.scheduleUrl
                    }
                    // If setDataSource throws, the error is logged and the listeners and
                    // prepareAsync below still run.
                    it.setDataSource(1, path, appId, extra)
                } catch (e: Exception) {
                    LivingLog.logError(tag, "setDataSource $playUrl", e)
                }

                it.setOnPreparedListener(preparedListener)
                it.setOnInfoListener(infoListener)
                it.setOnBufferingEventListener(bufferingListener)
                it.setOnCompletionListener(completionListener)
                it.setOnErrorListener(errorListener)
                it.setOnVideoSizeChangedListener(videoSizeListener)
                it.prepareAsync()
            }

        }

        // Returns false in every case, whatever happens in the posted task.
        return false
    }

    fun start() {
        VideoRenderEngine.postTask {
            player?.start()
        }
    }

    fun stop() {
        stopPlay()
    }

}
