/*
 * Runs a camera preview widget that layers beauty, face tracking, FaceU, gesture, particle, game
 * and full-frame shader effects over the live camera surface. Most camera work goes to the camera
 * control that the container returns. setupEffects builds a render chain on the GL work thread:
 * the live surface feeds an input framebuffer, a selectable time-animated shader draws into a
 * middle framebuffer, and a square-texture render sizes and anchors that into an output
 * framebuffer. The output then takes the place of the live surface on the screen, live and local
 * targets. A script-driven action manager and a per-frame hook pick the shader, scale and anchor,
 * and pulses from microphone frequency analysis answer the manager's audio queries; releaseEffects
 * takes the chain apart and reconnects the live surface directly.
 */
package com.bralefen.video_render.widget

import android.app.Activity
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent

import com.bralefen.video_render.CameraHardRender
import com.bralefen.video_render.DisplayMode
import com.bralefen.video_render.FaceUFaceInfo
import com.bralefen.video_render.GestureTransferInfo
import com.bralefen.video_render.RenderItemInfo
import com.bralefen.video_render.base.BeautyProtectCallback
import com.bralefen.video_render.base.CameraControlCallback
import com.bralefen.video_render.base.IBaseCameraControl
import com.bralefen.video_render.engine.TargetScreenSurface
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.plugin.UseFaceUListener
import com.bralefen.video_render.utils.LivingLog
import com.bralefen.video_render.widget.camera.BrightnessDetector
import com.bralefen.video_render.widget.ogre.GestureLayer
import com.interf.pcm_cap_interf
import com.welsatix.effect.MTActionManager
import com.welsatix.effect.MTActionTargetListener
import com.welsatix.ogre.base.MTOgreBaseListener
import com.bribenor.BaseFilterBaseRender
import com.bribenor.BaseGLRenderer
import com.bribenor.BaseRender
import com.bribenor.BaseSurface
import com.bribenor.BitmapBaseSurface
import com.bribenor.FaceUBaseSurface
import com.bribenor.FramebufferBaseSurface
import com.bribenor.SourceBaseSurface
import com.bribenor.SquareTexturesBaseRender
import com.bribenor.ToffeeFilterBaseRender
import com.utils.base.BaseAudAnalyse
import com.utils.base.BaseAudioEffect

import java.nio.ByteBuffer

/**
 * isLand is the starting landscape flag. isMuted is overridden below to read and write that same
 * flag, so the init block's width and height swap and the gesture widget's orientation both follow
 * it.
 */
class LiveCameraEffectWidget(
    isLand: Boolean,
    renderItemInfo: RenderItemInfo,
    showInSmallVideo: Boolean,
    showInLiveStream: Boolean,
    zorder: Int
) : LiveEffectWidget(renderItemInfo, showInSmallVideo, showInLiveStream, zorder) {
    private val logTag = "LiveCameraEffectWidget"
    /**
     * -1 means setBeauty has never been called. Any other value makes onAttachScreen and
     * setPluginsDownloadFinished replay the stored beauty values.
     */
    var beautyMode = -1
    /**
     * Effect name saved by setAuxFilter and consumed once by onAttachScreen; startCamera and
     * releaseCamera clear it.
     */
    private var pendingEffectName: String = ""
    private var landscape = isLand

    // 记录最后一次美颜参数
    private var beautySmooth = 0f
    /**
     * These fields hold the arguments of the last setBeauty call in the order it received them, so
     * passing them back in that order reproduces the call exactly.
     */
    var beautyWhiten = 0f
    var beautyRuddy = 0f
    var beautyEnlarge = 0f
    var beautyFaceSlim = 0f
    var beautyParams: Map<String, Float>? = null
    /**
     * Last flag given to setLiveMirror. New game widgets receive it, and it is passed along when
     * the current gesture is read.
     */
    private var liveMirror = false

    /**
     * Created by showGesture and cleared by releaseGestures.
     */
    var ogreWidget: OgreWidget? = null
    private var faceUWidget: FaceUWidget? = null
    /**
     * Front-camera flag captured by showFaceU and passed to getFacePointF whenever the FaceU
     * surface asks for face data.
     */
    private var faceUFrontCamera = false
    var gameWidget: GameWidget? = null
    var giftListener: FaceuGiftListener? = null
    var gestureLayer: GestureLayer? = null

    // 美颜保护相关
    var protectCallback: BeautyProtectCallback? = null

    /**
     * Listener handed to every FaceU widget this class creates; it ends the widget and reports the
     * outcome to giftListener.
     */
    private val faceUListener: FaceUBaseSurface.FaceUBaseSurfaceListener = object : FaceUBaseSurface.FaceUBaseSurfaceListener {
        // Any state report ends the current FaceU widget: it is removed and forgotten first. State
        // 0 then reports a normal end, and every other state, including -1, reports an error and
        // logs errorCode.
        override fun onFaceUStateChanged(faceUBaseSurface: FaceUBaseSurface?, state: Int, errorCode: Int) {
            val widget = faceUWidget
            if (widget != null) {
                removeWidget(widget)
                faceUWidget = null
            }
            when (state) {
                -1 -> {
                    giftListener?.onGiftError()
                    LivingLog.error("FaceU show error=$errorCode")
                }
                0 -> {
                    giftListener?.onGiftEnd()
                }
                else -> {
                    giftListener?.onGiftError()
                    LivingLog.error("FaceU show error=$errorCode")
                }
            }
        }

        // Returns 0 only when infos is non-null, a camera control exists and getFacePointF reports
        // success; in every other case it returns -1.
        override fun onGetFaceInfo(infos: Array<out FaceUBaseSurface.FaceUFaceInfo>?, time: Long): Int {
            if (infos == null) return -1
            val result = cameraControl2?.getFacePointF(infos, faceUFrontCamera) ?: return -1
            return if (result) 0 else -1
        }

        override fun onGetFaceUInstructions(ins: String?): String? {
            return null
        }
    }

    /**
     * Stored by setTrackingFlags and read back only through isTrackingEnabled and isFocusEnabled.
     */
    private var trackingEnabled = false
    private var focusEnabled = false
    /**
     * Records whether audio analysis is running, so setTrackingFlags opens or releases capture
     * only when the requested value actually changes.
     */
    private var audioEnabled = false

    /**
     * Opened on each screen attach with the live surface and camera control, and released in
     * onDestroy.
     */
    private var brightnessDetector = BrightnessDetector()

    /**
     * At most one particle widget exists at a time, because showParticles removes the old one
     * first.
     */
    var particleWidget: ParticleWidget? = null

    /**
     * effectListener is registered with the engine renderer only when the base creation succeeds,
     * so a failed create leaves no listener behind; onDestroy removes it.
     */
    override fun create() :Boolean {
        LivingLog.debug(logTag, "create isLand=$isMuted  $renderItemInfo")
        val ret = super.create()
        if (ret) {
            VideoRenderEngine.getEngineRenderer()?.addListener(effectListener)
        }
        return ret
    }

    /**
     * Answers renderer queries: one flag value returns the current gesture name, a second returns
     * the face string from the camera control, and any other flag returns an empty string.
     * Notifications are ignored and always answered with 0.
     */
    private val effectListener = object : MTOgreBaseListener {
        override fun onRequireMessage(msg: String, flags: Int): String? {
            return when (flags) {
                20480 -> gestureName
                1073774592 -> fuFace
                else -> ""
            }
        }

        override fun onNotify(id: Int, value: Int, desc: String): Int {
            return 0
        }
    }

    /**
     * Created by initActionManager from a script path, updated every frame by EffectsControler,
     * and finished by resetEffects.
     */
    private var actionManager: MTActionManager? = null

    /**
     * Zero means no auxiliary filter. setAuxFilter stores one of two nonzero ids, and a nonzero id
     * is used only when auxSurface is also set, which adds auxSurface as a second source on the
     * first hop.
     */
    private var auxFilterId = 0
    var auxSurface: BitmapBaseSurface? = null
    /**
     * Defaults restored by resetEffects: full output size with the anchor at the output centre.
     * For example, a 720x1280 output gives size 720x1280 and anchor (360, 640).
     */
    private val defaultSize = 1.0f
    private val defaultAnchorX = 0.5f
    private val defaultAnchorY = 0.5f
    /**
     * Render from the middle to the output framebuffer; applySize and applyAnchor act through it.
     */
    private var squareTextureRender: SquareTexturesBaseRender? = null

    /**
     * The three framebuffers exist together only between realSetupEffects and realReleaseEffects.
     * outputFramebuffer being non-null serves as the sign that the chain is built.
     */
    private var inputFramebuffer: FramebufferBaseSurface? = null
    private var midFramebuffer: FramebufferBaseSurface? = null
    private var outputFramebuffer: FramebufferBaseSurface? = null

    /**
     * Named shader programs added by realSetupEffects and cleared on release, so a rebuild never
     * holds duplicates; applyEffect searches this list by name.
     */
    private val toffeeFilterInfos = ArrayList<ToffeeFilterBaseRender.ToffeeFilterInfo>()
    private var toffeeFilter: ToffeeFilterBaseRender? = null
    /**
     * Wall-clock milliseconds at the last applyEffect. The shader time is measured from here, so
     * every newly chosen effect starts at time zero.
     */
    private var startTime = 0L

    /**
     * Per-frame hook registered with the GL renderer while the effect chain exists. It advances
     * the action manager and feeds the active shader its elapsed time in seconds; for example,
     * 2500 ms after applyEffect gives 2.5. The requested rate goes through
     * BaseGLRenderer.getFrameRate both at construction and in setFrameRate.
     */
    class EffectsControler(val cameraEffectWidget: LiveCameraEffectWidget, frameRate: Int) : BaseGLRenderer.RunOnDraw {
        var drawFrameRate = BaseGLRenderer.getFrameRate(frameRate)

        override fun frameRate(): Int {
            return drawFrameRate
        }

        override fun runOnDraw() {
            cameraEffectWidget.actionManager?.update()
            cameraEffectWidget.toffeeFilter?.setCurrentTime((System.currentTimeMillis() - cameraEffectWidget.startTime).toFloat() / 1000f)
        }

        override fun setFrameRate(frameRate: Int) {
            this.drawFrameRate = BaseGLRenderer.getFrameRate(frameRate)
        }
    }

    /**
     * Routes action manager callbacks into the widget's effect chain. Anchor and scale are
     * fractions of the output framebuffer size, and an empty effect name becomes Effects, which
     * applyEffect treats as the plain copy with no shader.
     */
    class ActionTargetListener(val cameraEffectWidget: LiveCameraEffectWidget) : MTActionTargetListener {
        override fun onNotifyAnchor(anchor: PointF): Int {
            cameraEffectWidget.applyAnchor(anchor.x, anchor.y)
            return 0
        }

        override fun onNotifyEffect(name: String): Int {
            cameraEffectWidget.applyEffect(if (name.isEmpty()) "Effects" else name)
            return 0
        }

        override fun onNotifyScale(scale: Double): Int {
            cameraEffectWidget.applySize(scale.toFloat())
            return 0
        }

        /**
         * Returns the largest of the five or fewer most recent frequency pulses, read under
         * audioLock, or 0.0 when none have arrived. For pulses 3, 12 and 7 it returns 12.0.
         */
        override fun onRequireAudioPulse(type: String): Double {
            var max: Double
            synchronized(cameraEffectWidget.audioLock) {
                max = 0.0
                for (number in cameraEffectWidget.audioPulses) {
                    max = Math.max(max, number)
                }
            }
            return max
        }

        override fun onRequireAnchor(type: String): PointF? {
            return null
        }
    }

    /**
     * When the widget starts in landscape (isMuted reads the landscape flag), the inherited width
     * and height are swapped, so 720x1280 becomes 1280x720. landscape is already set from isLand
     * here, because property initialisers and init blocks run in declaration order.
     */
    init {
        LivingLog.debug(logTag, "init isLand=$isMuted width=$width height=$height")
        if (isMuted) {
            val temp = width
            width = height
            height = temp
        }
    }

    /**
     * Built once with a requested rate of 15; realSetupEffects adds it to the renderer's draw
     * hooks and realReleaseEffects removes it.
     */
    private val effectsControler = EffectsControler(this, 15)

    /**
     * Single-slot buffer reused by getFaceInfo so that each call does not allocate a new face info
     * object.
     */
    private val faceUInfos = arrayOfNulls<FaceUBaseSurface.FaceUFaceInfo>(1)

    /**
     * Wraps microphone capture and frequency analysis. startCapture opens capture with the
     * constants below and, if a listener was set beforehand, an analyser that receives every
     * captured PCM buffer; stopCapture closes capture and releases both. setAnalyseListener must
     * come before startCapture, which creates the analyser only when analyseEnabled is already
     * true.
     */
    class NorraTroMgr {
        companion object {
            private const val CHANNELS = 1
            private const val SAMPLE_RATE = 44100
            private const val BIT_DEPTH = 1
        }

        private var audioEffect: BaseAudioEffect? = null
        private var pcmQuery: PCMQuery? = null
        private var audioAnalyse: BaseAudAnalyse? = null

        private var analyseEnabled = false
        private var analyseListener: BaseAudAnalyse.aud_analyse_listen? = null
        private val effectListener = object : BaseAudioEffect.aud_effect_listen {
            override fun onErr(what: Int, extra: Int): Int {
                return 0
            }
        }

        // Passes the capture format to the analyser to open it, then passes each captured buffer
        // to it. With no analyser both calls do nothing, and they always return 0.
        inner class PCMQuery : pcm_cap_interf {
            override fun onCapPCM(
                outputFrame: ByteBuffer,
                i_nSize: Int,
                i_nSysTime: Long,
                i_nFlag: Int
            ): Int {
                audioAnalyse?.procPcmAnalyse(
                    outputFrame,
                    i_nSize,
                    i_nSysTime,
                    i_nFlag
                )
                return 0
            }

            override fun onPCMInfoReady(i_nChannels: Int, i_nSampleRt: Int, i_nBitsPerSample: Int): Int {
                audioAnalyse?.openPcmAnalyse(i_nChannels, i_nSampleRt, i_nBitsPerSample)
                return 0
            }

            override fun onErr(extra: Int): Int {
                return 0
            }
        }

        // The result of init is overwritten by begin. open_audio_cap is tried only when begin
        // returns a non-negative value, and the PCM listener is attached only when that call also
        // succeeds, so a negative return means begin or open_audio_cap failed.
        fun startCapture(): Int {
            if(analyseEnabled) {
                audioAnalyse = BaseAudAnalyse()
                audioAnalyse?.init(analyseListener)
                audioAnalyse?.beginSync()
            }
            audioEffect = BaseAudioEffect()
            var ret = audioEffect!!.init(effectListener)
            audioEffect?.let { audioEffect ->
                ret = audioEffect.begin(0, 0)
                if (ret >= 0) {
                    ret = audioEffect.open_audio_cap(true, CHANNELS, 1, SAMPLE_RATE, BIT_DEPTH, 44100, 0)
                    if (ret >= 0) {
                        pcmQuery = PCMQuery()
                        audioEffect.set_pcm_listen(pcmQuery)
                    }
                }
            }
            return ret
        }

        // Closes capture before releasing the effect object, then releases the analyser. Both
        // references are cleared, so a second call finds them null and does nothing.
        fun stopCapture() {
            audioEffect?.let { effect ->
                effect.close_audio_cap()
                effect.release()
                audioEffect = null
            }
            audioAnalyse?.let { analyse->
                analyse.release()
                audioAnalyse = null
            }
        }

        fun setAnalyseListener(r: BaseAudAnalyse.aud_analyse_listen?){
            analyseEnabled = true
            analyseListener = r
        }

        // Has effect only after startCapture has created an analyser; otherwise nothing happens,
        // and it still returns 0.
        fun setFqThreshold(threshold: Int): Int {
            audioAnalyse?.setFqThres(threshold)
            return 0
        }
    }

    /**
     * Sliding window of the latest frequency pulses, written by the analyser callback and read by
     * onRequireAudioPulse; every access holds audioLock.
     */
    private val audioPulses = ArrayList<Double>()
    private val audioLock = Any()

    /**
     * Does nothing if capture is already open. The listener is set before startCapture so that the
     * analyser gets created, and the threshold is set afterwards because setFqThreshold needs the
     * analyser that startCapture makes.
     */
    private fun openAudioAnalyse() {
        if (norraTroMgr != null) return
        norraTroMgr = NorraTroMgr()
        norraTroMgr!!.setAnalyseListener(object : BaseAudAnalyse.aud_analyse_listen {
            override fun onFqImpulse(i_nFqVal: Int): Int {
                synchronized(audioLock) {
                    audioPulses.add(i_nFqVal.toDouble())
                    // keep only the most recent pulses
                    if (audioPulses.size > 5) {
                        // With a limit of 5, the sixth pulse pushes out the oldest, so after
                        // pulses 1 to 6 the window holds 2 to 6.
                        audioPulses.removeAt(0)
                    }
                }
                return 0
            }

            override fun onErr(what: Int, extra: Int): Int {
                return 0
            }
        })
        norraTroMgr!!.startCapture()
        norraTroMgr!!.setFqThreshold(10)
    }

    /**
     * Stops capture and drops the manager, so a later openAudioAnalyse builds a fresh one.
     */
    private fun releaseAudioCapture() {
        norraTroMgr?.let { audio ->
            audio.stopCapture()
            norraTroMgr = null
        }
    }

    private var norraTroMgr: NorraTroMgr? = null

    /**
     * Tracking and focus flags are only stored. Only a change in the audio flag has a side effect,
     * opening or releasing audio capture, and repeating the same audio flag does nothing.
     */
    fun setTrackingFlags(
        trackExpressionEnable: Boolean,
        faceDetected: Boolean,
        audioAnalyseEnable: Boolean
    ) {
        if (trackingEnabled != trackExpressionEnable
            || focusEnabled != faceDetected
        ) {
            trackingEnabled = trackExpressionEnable
            focusEnabled = faceDetected
        }
        if (audioEnabled != audioAnalyseEnable) {
            audioEnabled = audioAnalyseEnable
            if (audioAnalyseEnable) openAudioAnalyse() else releaseAudioCapture()
        }
    }

    /**
     * Forwards the event to the camera control on the render thread; with no camera control the
     * event is dropped.
     */
    fun onTouchEvent(event: MotionEvent) {
        VideoRenderEngine.runOnRenderThread {
            cameraControl2?.onTouchEvent(event)
        }
    }

    /**
     * Finishes and drops the action manager, then restores full size, the centre anchor and the
     * plain copy between the input and middle framebuffers. applyAnchor dereferences
     * outputFramebuffer, so this may run only while the chain exists, as it does in
     * initActionManager and realReleaseEffects.
     */
    private fun resetEffects() {
        actionManager?.let { manager ->
            manager.done()
            actionManager = null
        }
        applySize(defaultSize)
        applyAnchor(defaultAnchorX, defaultAnchorY)
        applyEffect("Effects")
    }

    /**
     * The refine flag is set before the open call, so that call sees it.
     */
    fun openFaceU(dirPath: String?, path: String?, useRefine: Boolean = false) {
        cameraControl2?.useRefine(useRefine)
        cameraControl2?.open3DFaceU(dirPath, path)
    }

    override fun updataBlurCallback() {
        cameraControl2?.updataBlurCallback()
    }

    /**
     * Empty string when no camera control exists, otherwise the control's face string; the
     * renderer receives this for the matching flag.
     */
    private val fuFace: String?
        get() {
            val cameraControl = this.cameraControl2
            return if (cameraControl != null) cameraControl.fuface else ""
        }

    /**
     * Null when no camera control exists. The current liveMirror value is passed, so the gesture
     * reading follows the mirror state.
     */
    private val gestureName: String?
        get() {
            val cameraControl = this.cameraControl2
            return cameraControl?.getGesture(liveMirror)
        }

    //region 初始化特效

    fun setupEffects(ogreJsPath:String? , screen: TargetScreenSurface){

        // GL objects must be built on the renderer's work thread. The setup runs inline when the
        // caller is already on that thread; otherwise it is queued there and may run after this
        // call returns.
        val runnableSetupEffects = Runnable {
            realSetupEffects(ogreJsPath , screen)
        }
        val engine = VideoRenderEngine
        if (engine.mBaseGlRenderer.getWorkThread() == Thread.currentThread()) {
            runnableSetupEffects.run()
        } else {
            engine.mBaseGlRenderer.queueEvent(runnableSetupEffects)
        }
    }

    /**
     * Returns with no change when no live surface exists. If the chain is already built, only the
     * action manager is rebuilt from the new script path; otherwise the shader list is filled, and
     * the chain is built and wired to every target.
     */
    private fun realSetupEffects(ogreJsPath:String? , targetScreenSurface: TargetScreenSurface){
        val targetSurface = liveSurface ?: return
        if (outputFramebuffer != null) {
            initActionManager(ogreJsPath)
        } else {
            // Radial zoom blur that takes 21 samples toward the centre, weighted by percent minus
            // percent squared. With progress = sin(2t)*0.5+0.5, strength rises from 0 to 0.6 and
            // back as progress runs 0 to 1. Linear_ease has a change of 0, so the centre stays at
            // (0.5, 0.5). The result is blended with a vertical three-colour gradient through
            // psAdd and mixed in by strength*0.75, at most 0.45.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("空间隧道",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                const float STRENGTH = 0.6;
                const float PI = 3.141592653589793;
                float Linear_ease(in float begin, in float change, in float duration, in float time) {
                    return change * time / duration + begin;
                }
                float Exponential_easeInOut(in float begin, in float change, in float duration, in float time) {
                    if (time == 0.0)
                        return begin;
                    else if (time == duration)
                        return begin + change;
                    time = time / (duration / 2.0);
                    if (time < 1.0)
                        return change / 2.0 * pow(2.0, 10.0 * (time - 1.0)) + begin;
                    return change / 2.0 * (-pow(2.0, -10.0 * (time - 1.0)) + 2.0) + begin;
                }
                float Sinusoidal_easeInOut(in float begin, in float change, in float duration, in float time) {
                    return -change / 2.0 * (cos(PI * time / duration) - 1.0) + begin;
                }
                float random(in vec3 scale, in float seed) {
                     return fract(sin(iGlobalTime) * 43758.5453);
                }
                vec3 crossFade(in vec2 uv) {
                    return texture2D(inputImageTexture, uv).rgb;
                }
                vec4 getMask(vec2 uv) {
                    vec4 color3 = vec4(1., 1., 1., 1.);
                    vec4 color2 = vec4(.64, .9, 1., 1.);
                    vec4 color1 = vec4(.76, .58, 1., 1.);
                    vec4 retColor;
                    if(uv.y<.5){
                        retColor =  mix(color1, color2, uv.y * 2.);
                    } else {
                        retColor =  mix(color2, color3, (uv.y - .5)*2.);
                    }
                    return retColor;
                }
                float psAdd(float a, float b) {
                    if(a<=.5){
                        return a * b * 2.;
                    } else {
                        return 1. - 2. *(1. -a)*(1.-b);
                    }
                }
                void main() {
                    vec2 texCoord = textureCoordinate;
                    float progress = sin(iGlobalTime * 2.) * 0.5 + 0.5;
                    // Linear interpolate center across center half of the image
                    vec2 center = vec2(Linear_ease(0.5, 0.0, 1.0, progress),0.5);
                    // Mirrored sinusoidal loop. 0->strength then strength->0
                    float strength = Sinusoidal_easeInOut(0.0, STRENGTH, 0.5, progress);
                    vec3 color = vec3(0.0);
                    float total = 0.0;
                    vec2 toCenter = center - texCoord;
                    // randomize the lookup values to hide the fixed number of samples
                    float offset = random(vec3(12.9898, 78.233, 151.7182), 0.0)*0.5;
                    for (float t = 0.0; t <= 20.0; t++) {
                        float percent = (t + offset) / 20.0;
                        float weight = 1.0 * (percent - percent * percent);
                        color += crossFade(texCoord + toCenter * percent * strength) * weight;
                        total += weight;
                    }
                    vec4 oriColor = vec4(color / total, 1.);
                    vec4 maskColor = getMask(texCoord);
                    float ratio = strength * .75;
                    vec4 colorRet = vec4(psAdd(oriColor.r, maskColor.r),
                                         psAdd(oriColor.g, maskColor.g),
                                         psAdd(oriColor.b, maskColor.b),
                                         1.);
                    gl_FragColor = mix(oriColor, colorRet, ratio);
                }
                """.trimIndent()
            ))
            // Samples a second sampler, inputImageTexture2, and outputs 0.25 of the camera frame
            // plus 0.75 of that second texture.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("凌波微步",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision mediump float; //指定默认精度
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform sampler2D inputImageTexture2;
                void main() {
                    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate),
                                       texture2D(inputImageTexture2, textureCoordinate), 0.75);
                }
                """.trimIndent()
            ))
            // Each cycle lasts 1/1.5 s. f ramps from 0 to 0.5 in the first half and is 0 in the
            // second, so the sampled copy zooms in to scale 0.6 (1-0.8*0.5) and snaps back; the
            // output is 80% original and 20% zoomed copy.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("灵魂摆动",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                vec2 scaleuv(vec2 uv, float s){
                    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);
                }
                void main() {
                    vec2 uv = textureCoordinate;
                    float f = fract(iGlobalTime * 1.5);
                    f = f * step(f, 0.5);
                    float scale = 1.0 - 0.8 * f;
                    vec4 color1 = texture2D(inputImageTexture, uv);
                    vec4 color2 = texture2D(inputImageTexture, scaleuv(uv, scale));
                    gl_FragColor = color1 * 0.8  + color2 * 0.2;
                }
                """.trimIndent()
            ))
            // Time is scaled by 40. progress follows a cosine pulse gated by a ten-step beat
            // table, and the hue steps through seven values per 2π of that time. The hue colour
            // fades to black toward y=1, is screen-blended with the frame as 1-(1-a)(1-b), and is
            // mixed in by progress.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("燥起来",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision mediump float; //指定默认精度
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                float psAdd(float a, float b) {
                    if(a<=.5){
                        return a * b * 2.;
                    } else {
                        return 1. - 2. *(1. -a)*(1.-b);
                    }
                }
                vec3 hsb2rgb( in vec3 c ) {
                    vec3 rgb = clamp(abs(mod(c.x*6.0+vec3(0.0,4.0,2.0), 6.0)-3.0)-1.0, 0.0, 1.0 );
                    rgb = rgb*rgb*(3.0-2.0*rgb);
                    return c.z * mix(vec3(1.0), rgb, c.y);
                }
                void main() {
                    float time = iGlobalTime * 40.;
                    //float beats[10] = float[10](1., 0., 1., 0., .5, .5, .5, 0., 1., 1.);
                    float beats[10];
                    beats[0] = 1.;
                    beats[1] = 0.;
                    beats[2] = 1.;
                    beats[3] = 0.;
                    beats[4] = .5;
                    beats[5] = .5;
                    beats[6] = .5;
                    beats[7] = 0.;
                    beats[8] = 1.;
                    beats[9] = 1.;
                    float progress =( cos(time + 3.14159) / 2. + .5 ) * beats[int(floor(mod(time /2./ 3.14159, 10.)))];
                    float timesPi = time / 2. / 3.14159 + .5;
                    float colorIndex = floor(mod(timesPi, 7.)) / 6.;
                    vec4 colorOri = texture2D(inputImageTexture, textureCoordinate);
                    vec3 color = hsb2rgb(vec3(colorIndex,1.0,1.0));
                    vec4 colorAdd = vec4(mix(color, vec3(0.,0.,0.), textureCoordinate.y), 1.);
                    vec4 white = vec4(1.);
                    vec4 colorRet = white - (white - colorOri) * (white - colorAdd);
                    gl_FragColor = mix(colorOri, colorRet, progress);
                }
                """.trimIndent() + "\n"
            ))

            // Shows the frame tiled 2x2 and slides its halves. On alternate whole steps of
            // speedTime, the top and bottom halves shift horizontally in opposite directions; on
            // the other steps, the left and right halves shift vertically, by up to half a tile.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("炫酷转动",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                void main() {
                    float c = 2.;
                    float speedTime = 1.5 * iGlobalTime;
                    float s = mod(ceil(speedTime), 2.);
                    float mx = textureCoordinate.x + s*(step(textureCoordinate.y, .5) * 2. - 1.) * fract(speedTime) * .5 + 1.;
                    float my = textureCoordinate.y - (1.-s) *(step(textureCoordinate.x, .5) * 2. - 1.) * fract(speedTime) * .5 + 1.;
                    vec2 uv = fract(vec2(mx, my) * c);
                    gl_FragColor = texture2D(inputImageTexture, uv);
                }
                """.trimIndent()
            ))
            // Splits the frame into 1x1, 2x2 or 3x3 tiles, changing every 0.5 s through c =
            // ceil(mod(2t, 3)). For example, t = 0.75 gives mod 1.5, c = 2 and four copies.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("动感分屏",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                void main() {
                    float c = ceil(mod(iGlobalTime * 2., 3.));
                    vec2 uv = fract(textureCoordinate * c);
                    gl_FragColor = texture2D(inputImageTexture, uv);
                }
                """.trimIndent()
            ))
            // Mirrors the left half onto the right: for x above 0.5 the sample x is 1 - x, so x
            // 0.8 samples 0.2.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("虚拟镜像",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                uniform float  iGlobalTime;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                void main() {
                    vec2 uv = textureCoordinate;
                    if(uv.x > 0.5){
                        uv.x = 1.0 - uv.x;
                    }
                    gl_FragColor = texture2D(inputImageTexture, uv);
                }
                """.trimIndent()
            ))
            // Uses the same half-cycle pulse as the entry two places above to zoom down to scale
            // 0.85 (1-0.3*0.5) and split channels. Red comes 80% from a copy offset by up to 0.04,
            // blue 40% from a copy offset by up to 0.02, and green is unchanged.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("终极变色",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                vec2 scaleuv(vec2 uv, float s) {
                    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);
                }
                void main() {
                    vec2 uv = textureCoordinate;
                    float f = fract(iGlobalTime * 1.5);
                    f = f * step(f, 0.5);
                    float offsetr = 0.04 * f;
                    float offsetb = 0.02 * f;
                    float scale = 1.0 - 0.3 * f;
                    float r = texture2D(inputImageTexture, scaleuv(uv + vec2(-offsetr, offsetr), scale)).r;
                    float b = texture2D(inputImageTexture, scaleuv(uv + vec2(-offsetb, offsetb), scale)).b;
                    vec4 color1 = texture2D(inputImageTexture, scaleuv(uv , scale));
                    gl_FragColor = vec4(color1.r * 0.2 + r * 0.8, color1.g, color1.b * 0.6 + b * 0.4, 1.);
                }
                """.trimIndent()
            ))
            // Pulsing zoom in a 16:9-corrected space. f runs 0 to 0.75 each second and is scaled
            // to about 0 to 6.3 radians, then held at 0 for the last quarter. The factor
            // 1-0.6*sin(f/2) therefore dips to 0.4 mid-pulse and returns to about 1.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("Stretch",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                void main() {
                    vec2 p = textureCoordinate * 2. - vec2(1.);
                    p.y = p.y * 16./9.;
                    float f = fract(iGlobalTime);
                    f = f * step(f, 0.75) * 2.677 * 3.14;
                    //vec2 cst = vec2( cos(f), sin(f) );
                    //mat2 rot = (1.0 - 0.5 * sin(f / 2.))*mat2(cst.x,-cst.y,cst.y,cst.x);
                    vec2 rp = (1.0 - 0.6 * sin(f / 2.)) * p;
                    rp.y = rp.y * 9./16.;
                    gl_FragColor = texture2D(inputImageTexture, (rp + vec2(1.))*0.5);
                }
                """.trimIndent()
            ))
            // Sobel edge detection on luma, sampling 2 pixels apart, which needs the iResolution
            // uniform to hold the frame size in pixels. The squared gradient g weights a rippling
            // green-blue background that is added to the original colour, so flat areas (g = 0)
            // stay unchanged and edges glow.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("Eglow",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                uniform vec2 iResolution;
                float d;
                vec2 center = vec2(0.5,0.5);
                float speed = 0.4;
                vec3 bg(vec2 uv) {
                    float invAr = 16. / 9.;
                    vec3 col = vec4(.0, .5 ,0.5,1.0).xyz;
                    vec3 texcol;
                    float x = (center.x-uv.x);
                    float y = (center.y-uv.y) *invAr;
                    float r = -sqrt(x*x + y*y); //uncoment this line to symmetric ripples
                    float z = 1.0 + 0.8*sin((r+iGlobalTime*speed)/0.06);
                    texcol.x = z;
                    texcol.y = z;
                    texcol.z = z;
                    return col*texcol;
                }
                float lookup(vec2 p, float dx, float dy) {
                    vec2 uv = p + vec2(dx * d, dy * d) / iResolution.xy;
                    vec4 c = texture2D(inputImageTexture, uv.xy);
                    // return as luma
                    return 0.2126*c.r + 0.7152*c.g + 0.0722*c.b;
                }
                void main() {
                    d = 2.; // kernel offset
                    vec2 uv = textureCoordinate;
                    // simple sobel edge detection
                    float gx = 0.0;
                    gx += -1.0 * lookup(uv, -1.0, -1.0);
                    gx += -2.0 * lookup(uv, -1.0,  0.0);
                    gx += -1.0 * lookup(uv, -1.0,  1.0);
                    gx +=  1.0 * lookup(uv,  1.0, -1.0);
                    gx +=  2.0 * lookup(uv,  1.0,  0.0);
                    gx +=  1.0 * lookup(uv,  1.0,  1.0);
                    float gy = 0.0;
                    gy += -1.0 * lookup(uv, -1.0, -1.0);
                    gy += -2.0 * lookup(uv,  0.0, -1.0);
                    gy += -1.0 * lookup(uv,  1.0, -1.0);
                    gy +=  1.0 * lookup(uv, -1.0,  1.0);
                    gy +=  2.0 * lookup(uv,  0.0,  1.0);
                    gy +=  1.0 * lookup(uv,  1.0,  1.0);
                    float g = gx*gx + gy*gy;
                    vec4 col = texture2D(inputImageTexture, uv);
                    vec4 bgColor = vec4(bg(uv), 1.);
                    gl_FragColor = col + bgColor * g;
                }
                """.trimIndent() + "\n"
            ))
            // Triangle-wave zoom over each 1/1.5 s cycle: f rises from 0 to 0.5, then becomes 1 -
            // f and falls back. The scale therefore goes from 1 to 0.6 and back without a jump;
            // for example, f = 0.75 gives 0.25 and scale 0.8.
            toffeeFilterInfos.add(ToffeeFilterBaseRender.ToffeeFilterInfo("快运镜",
                """
                attribute vec4 aPosition;
                attribute vec4 aTextureCoord;
                varying vec2 textureCoordinate;
                void main() {
                    gl_Position = aPosition;
                    textureCoordinate = aTextureCoord.xy;
                }
                """.trimIndent(),
                """
                precision highp float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float iGlobalTime;
                vec2 scaleuv(vec2 uv, float s){
                    return (uv - vec2(0.5, 0.5)) * s + vec2(0.5, 0.5);
                }
                void main() {
                    vec2 uv = textureCoordinate;
                    float f = fract(iGlobalTime * 1.5);
                    float step = step(0.5, f);
                    f = step + (1.0 - step / 0.5) * f;
                    float scale = 1.0 - 0.8 * f;
                    gl_FragColor = texture2D(inputImageTexture, scaleuv(uv, scale));
                }
                """.trimIndent()
            ))

            // All three framebuffers take the live surface's size, so every stage draws the full
            // frame at the same resolution.
            val filterWidth:Int = targetSurface.getSurfaceWidth()
            val filterHeight:Int = targetSurface.getSurfaceHeight()
            inputFramebuffer= FramebufferBaseSurface(true, false)

            inputFramebuffer!!.init(null, filterWidth, filterHeight)
            midFramebuffer= FramebufferBaseSurface(true, false)

            midFramebuffer!!.init(null, filterWidth, filterHeight)
            outputFramebuffer = FramebufferBaseSurface(true, false)

            outputFramebuffer!!.init(null, filterWidth, filterHeight)

            val engine = VideoRenderEngine
            var filter :BaseFilterBaseRender? = null
            val sources :Array<SourceBaseSurface?>
            // The auxiliary filter works on the first hop, blending auxSurface in as a second
            // source. Without both an id and a surface, that hop has a null filter and a single
            // source.
            if (auxFilterId != 0 && auxSurface != null) {
                sources = arrayOfNulls(2)
                sources[1] = auxSurface
                filter = BaseFilterBaseRender(auxFilterId)
            } else {
                sources = arrayOfNulls(1)
            }
            sources[0] = targetSurface
            // Chain order: live surface to input, input to middle, middle to output through the
            // square-texture render, each with a full viewport of the shared size.
            engine.mBaseGlRenderer.addBaseRender(sources, filter,inputFramebuffer,false )
            targetSurface.setViewportOnTarget(inputFramebuffer,BaseRender.DisplayMode.FULL,0,0,filterWidth,filterHeight) //填满  视频画面
            engine.mBaseGlRenderer.addBaseRender(inputFramebuffer,midFramebuffer,false)
            inputFramebuffer!!.setViewportOnTarget(midFramebuffer,BaseRender.DisplayMode.FULL,0,0,filterWidth,filterHeight)
            // The result is cast to SquareTexturesBaseRender and kept, so that size and anchor can
            // be changed later.
            squareTextureRender= engine.mBaseGlRenderer.addBaseRender(midFramebuffer,outputFramebuffer,false) as SquareTexturesBaseRender
            midFramebuffer!!.setViewportOnTarget(outputFramebuffer,BaseRender.DisplayMode.FULL,0,0,filterWidth,filterHeight)

            // Size and anchor are set before the output is connected to any target.
            applySize(defaultSize)
            applyAnchor(defaultAnchorX, defaultAnchorY)
            // Each attach moves the live surface's existing render on a target over to the output
            // framebuffer, keeping the same display mode and viewport; a target with no such
            // render is left alone. getBaseSurface() must be non-null here.
            attachSurfaceToTarget(targetSurface, targetScreenSurface.getBaseSurface()!!)
            attachSurfaceToTarget(targetSurface,engine.mBaseGlRenderer.getLiveBaseSurface())
            attachSurfaceToTarget(targetSurface,engine.mBaseGlRenderer.getLocalBaseSurface())
            // The hook is registered only after the chain exists. initActionManager then selects
            // the default effect through resetEffects.
            engine.mBaseGlRenderer.addRunOnDraw(effectsControler)
            initActionManager(ogreJsPath)
            engine.notifyWidgetChanged(this)
        }
    }

    /**
     * resetEffects runs first, so any previous manager is finished and the chain is back at its
     * defaults. A null path leaves no manager, so only the plain copy remains.
     */
    private fun initActionManager(ogreJsPath:String?) {
        resetEffects()
        if(ogreJsPath !=null) {
            actionManager = MTActionManager()
            actionManager!!.init(ogreJsPath, ActionTargetListener(this))
        }
    }

    fun openEffect(path: String) {
        VideoRenderEngine.runOnRenderThread {
            cameraControl2?.openEffect(path)
        }
    }

    /**
     * Any previous particle widget is removed first, then the new one is given the z-order and
     * added to the screen.
     */
    fun showParticles(url: String, style: Int, zorder: Int, screen: TargetScreenSurface) {
        removeParticleWidget()
        particleWidget = ParticleWidget(url,style)
        particleWidget?.setZOrder(zorder)
        addWidget(particleWidget!!, screen)
    }

    fun removeParticleWidget() {
        particleWidget?.let { widget ->
            removeWidget(widget, true)
            particleWidget = null
        }
    }

    fun addCameraCallback(callback: CameraControlCallback?) {
        container.addCameraControlCallback(callback)
    }

    fun removeCameraCallback(callback: CameraControlCallback?) {
        container.removeCameraControlCallback(callback)
    }

    //endregion

    //region 相机容器操作
    fun startCamera() {
        container.start(0)
        // Starting or releasing the camera clears the auxiliary filter id and pending name, so a
        // filter chosen in an earlier session is not applied at the next screen attach.
        auxFilterId = 0
        pendingEffectName = ""
    }

    fun releaseCamera() {
        container.stopCamera()
        auxFilterId = 0
        pendingEffectName = ""
    }

    /**
     * Last mode requested through changeVirtualLiveMode; onDestroy resets it to 0.
     */
    private var virtualLiveMode: Int = 0

    /**
     * The base class stores value first. Then, on the render thread, every screen surface's mirror
     * is set to the opposite of isFront, so isFront false mirrors each surface.
     */
    fun changeLiveMode(isFront: Boolean, value: Int) {
        super.setLiveMode(value)
        VideoRenderEngine.runOnRenderThread {
            for (item in VideoRenderEngine.getTargetScreenSurfaces()) {
                setMirror(item.getBaseSurface(), !isFront,true)
            }
        }
    }

    /**
     * Returns true whenever mode differs from the stored one, and false when it is equal. The
     * container change and the render item refresh happen later on the render thread, so the
     * return value does not report whether the container accepted the mode. The stored mode is
     * updated before the container answers.
     */
    fun changeVirtualLiveMode(mode: Int): Boolean {
        if (virtualLiveMode != mode) {
            virtualLiveMode = mode
            var changed = false
            VideoRenderEngine.runOnRenderThread {
                if (container.changeLiveMode(mode)) {
                    changed = true
                }
                if (changed) {
                    virtualLiveMode = mode
                    container.getRenderItemInfo()?.let {
                        setRenderItemInfo(it)
                    }
                }
            }
            return true
        }
        return false
    }

    fun switchCamera(listener: IBaseCameraControl.ISwitchCamemaListener?) {
        cameraControl2?.switchCamera(listener)
    }

    // 打开 关闭 手电筒
    fun enableFlash() {
        cameraControl2?.turnOnFlash()
    }

    fun disableFlash() {
        cameraControl2?.turnOffFlash()
    }

    fun setAwLightingEnabled(enable: Boolean) {
        cameraControl2?.setAwLighting(enable)
    }

    fun setAwLightingLevel(level: Float) {
        cameraControl2?.setAwLightingLevel(level)
    }

    /**
     * False when no camera control exists.
     */
    fun setZoomLevel(progress: Int): Boolean {
        return cameraControl2?.setZoom(progress) ?: false
    }

    fun setFaceTrackingEnabled(trackingMode: Boolean) {
        // Passes bit 16 (65536) to setFaceFind; setFaceAttributeEnabled passes bit 20, so the two
        // methods toggle separate settings through the same call.
        cameraControl2?.setFaceFind(1 shl 16, trackingMode)
    }

    fun setFaceAttributeEnabled(orientationMode: Boolean) {
        cameraControl2?.setFaceFind(1 shl 20, orientationMode)
    }

    fun setEffectViewLayout(x: Int, y: Int, width: Int, height: Int) {
        VideoRenderEngine.runOnRenderThread {
            cameraControl2?.setEffectViewLayout(x, y, width, height)
        }
    }

    /**
     * Updates the landscape flag that isMuted reads, then passes the orientation to the camera
     * control.
     */
    fun setActivityRotation(land: Boolean, orientation: Int) {
        LivingLog.debug(logTag, "setActivityRotation land=$land rotation=$orientation")
        landscape = land
        cameraControl2?.setActivityRotation(orientation)
    }

    fun setCameraFilter(id: Int, path: String, alpha: Float) {
        cameraControl2?.setFilter(id, path, alpha)
    }

    /**
     * For the back camera, the preview width and height are swapped before they are compared with
     * the view.
     */
    fun updateFocusPoint(targetScreenSurface: TargetScreenSurface, x: Int, y: Int, isFront: Boolean) {
        cameraControl2?.let { control ->
            val width: Int
            val height: Int
            if (isFront) {
                width = control.getCameraPreviewWidth()
                height = control.getCameraPreviewHeight()
            } else {
                width = control.getCameraPreviewHeight()
                height = control.getCameraPreviewWidth()
            }
            val viewRect = viewLayout(targetScreenSurface)
            val vlHeight = viewRect.height()
            val vlWidth = viewRect.width()
            // If any of the four sizes is zero, the call is skipped, which avoids dividing by
            // zero.
            if (vlHeight != 0 && vlWidth != 0 && height != 0 && width != 0) {
                // scale of the camera frame against the view on each axis
                val widthFactor = width.toFloat() / vlWidth
                val heightFactor = height.toFloat() / vlHeight
                val offsetWidth: Int
                val offsetHeight: Int
                // Example: a 1080x1920 view and a 720x960 camera give factors 0.667 and 0.5, so
                // this branch runs. 1920*720/960 = 1440, 1080-1440 = -360, and /2 = -180, so the
                // touch x is shifted by -180 and y is unchanged. The division is an integer
                // division after toInt.
                if (widthFactor > heightFactor) { // crop left and right
                    offsetWidth = (vlWidth - vlHeight.toFloat() * width / height).toInt() / 2
                    offsetHeight = 0
                } else { // crop top and bottom
                    offsetWidth = 0
                    offsetHeight = (vlHeight - vlWidth.toFloat() * height / width).toInt() / 2
                }
                // The control receives the shifted point together with the view's size, not the
                // camera's.
                control.setFocusTouch(x + offsetWidth, y + offsetHeight, vlWidth, vlHeight)
            }
        }
    }

    /**
     * Returns true whenever getFacePointF succeeds, even when info is null. info is filled only on
     * success, with a new FaceAction each time, so a failed call leaves it untouched.
     */
    fun getFaceInfo(info: FaceUFaceInfo?, frontCamera: Boolean): Boolean {
        val control = cameraControl2
        if (control != null) {
            // Allocated on first use and reused by later calls.
            if (faceUInfos[0] == null) {
                faceUInfos[0] = FaceUBaseSurface.FaceUFaceInfo()
            }
            if (control.getFacePointF(faceUInfos, frontCamera)) {
                if (info != null) {
                    info.mFaceDetHeight = faceUInfos[0]!!.mFaceDetHeight
                    info.mFaceDetWidth = faceUInfos[0]!!.mFaceDetWidth
                    info.mFacePoints = faceUInfos[0]!!.mFacePoints
                    info.mFrontCamera = faceUInfos[0]!!.mFrontCamera
                    info.faceAction = FaceUFaceInfo.FaceAction()
                    info.faceAction.isMouthOpen = faceUInfos[0]!!.mOpenMouth
                    info.faceAction.isHeadLR = faceUInfos[0]!!.isHeadLR
                    info.faceAction.isHeadUD = faceUInfos[0]!!.isHeadUD
                    info.faceAction.isEyeBlink = faceUInfos[0]!!.isEyeBlink
                    info.faceAction.isEyebrowUp = faceUInfos[0]!!.isEyebrowUp
                }
                return true
            }
        }
        return false
    }

    /**
     * Without a camera control, each of these properties falls back to a fixed value: false, 0, or
     * true for isFrontCamera.
     */
    val isSupportFlash: Boolean
        get() = cameraControl2?.isSupportFlash() ?: false
    val isFocusEnabled: Boolean
        get() = focusEnabled
    val isTrackingEnabled: Boolean
        get() = trackingEnabled
    val isZoomSupported: Boolean
        get() = cameraControl2?.isZoomSupported() ?: false
    val maxZoom: Int
        get() = cameraControl2?.getMaxZoom() ?: 0
    val zoom: Int
        get() = cameraControl2?.zoom ?: 0
    val isFrontCamera: Boolean
        get() = cameraControl2?.isFrontCamera() ?: true
    val cameraPreviewWidth: Int
        get() = cameraControl2?.getCameraPreviewWidth() ?: 0
    val cameraPreviewHeight: Int
        get() = cameraControl2?.getCameraPreviewHeight() ?: 0

    /**
     * Looked up from the container on every access, so its value can differ between two reads.
     * Several methods therefore copy it into a local first.
     */
    val cameraControl2: IBaseCameraControl?
        get() = container.getCameraControl()

    /**
     * Does nothing unless both a FaceU widget and a camera control exist. Otherwise the liquify
     * shader is set to an empty string before the widget is removed and forgotten.
     */
    fun dismissFaceU() {
        VideoRenderEngine.runOnRenderThread {
            faceUWidget ?: return@runOnRenderThread
            val control = cameraControl2 ?: return@runOnRenderThread
            control.setLiquifyShader("")
            removeWidget(faceUWidget!!)
            faceUWidget = null
        }
    }

    /**
     * Consumes the pending effect name and aux id, then maps the id back to the type setAuxFilter
     * expects: the two stored ids become 0 and 1, and anything else becomes -1. setAuxFilter then
     * stores the same id again, with -1 becoming id 0. Beauty values are replayed only if
     * setBeauty was called before, and the base attach runs before the brightness detector is
     * opened on the live surface.
     */
    override fun onAttachScreen(targetScreenSurface: TargetScreenSurface) {
        val effectName = pendingEffectName
        val auxId = auxFilterId
        pendingEffectName = ""
        auxFilterId = 0
        val trigger = when (auxId) {
            142 -> 0
            204 -> 1
            else -> -1
        }
        if (beautyMode != -1) {
            setBeauty(beautySmooth, beautyWhiten, beautyRuddy, beautyEnlarge, beautyFaceSlim, beautyParams, beautyMode)
        }
        setAuxFilter(effectName, trigger, targetScreenSurface)
        super.onAttachScreen(targetScreenSurface)
        liveSurface?.let { targetSurface ->
            brightnessDetector.openBrightnessDetector(targetSurface, cameraControl2, targetScreenSurface)
        }
    }

    /**
     * The local copy is updated first, then the base class, then the container.
     */
    override fun updateRenderItemInfo(info: RenderItemInfo) {
        setRenderItemInfo(info)
        super.updateRenderItemInfo(info)
        container.setRenderInfo(info)
    }

    /**
     * After the base layout, the same rectangle and the mode, converted to the render display
     * mode, go to the camera control's effect viewport. For example, Rect(0, 0, 1080, 1920) gives
     * x 0, y 0, width 1080 and height 1920.
     */
    override fun setViewLayout(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode) {
        super.setViewLayout(targetScreenSurface, viewLayout, mode)
        cameraControl2?.setEffectSurfaceViewport(VideoRenderEngine.toRenderDisplayMode(mode), viewLayout.left, viewLayout.top,
            viewLayout.width(), viewLayout.height())
    }
    //endregion

    private fun attachSurfaceToTarget(source: SourceBaseSurface, target: BaseSurface) {
        // Saves the old render's mode and viewport before releasing it, then draws
        // outputFramebuffer to the target with those values; outputFramebuffer must exist.
        val drawer = source.getTargetRender(target)
        drawer?.let {
            val displayMode = it.getDisplayMode()
            val x = it.getViewportX()
            val y = it.getViewportY()
            val width = it.getViewportWidth()
            val height = it.getViewportHeight()
            it.release()
            VideoRenderEngine.mBaseGlRenderer.addBaseRender(outputFramebuffer, target, false)
            outputFramebuffer!!.setViewportOnTarget(target, displayMode, x, y, width, height)
        }
    }


    /**
     * Scales the output size; an output of 720x1280 with value 0.5 gives 360x640. Before the chain
     * exists it returns with no change.
     */
    private fun applySize(value: Float) {
        val output = outputFramebuffer ?: return
        squareTextureRender?.setSizeOnTarget(
            (output.getSurfaceWidth() * value).toInt(),
            (output.getSurfaceHeight() * value).toInt())
    }

    /**
     * x and y are fractions of the output size, so 0.5, 0.5 on a 720x1280 output gives (360, 640).
     * Unlike applySize, this requires outputFramebuffer to be set.
     */
    private fun applyAnchor(x: Float, y: Float) {
        squareTextureRender?.setAnchorOnTarget(
            (outputFramebuffer!!.getSurfaceWidth() * x).toInt(),
            (outputFramebuffer!!.getSurfaceHeight() * y).toInt())
    }

    /**
     * Replaces the input-to-middle render: the old one is released, shader time restarts, and a
     * ToffeeFilterBaseRender is built for the first entry with the given name. A null name,
     * Effects or an unknown name leaves the filter null, so addBaseRender draws a plain copy. Each
     * call builds a new filter render, even for the name already showing.
     */
    private fun applyEffect(name: String?) {
        if (inputFramebuffer == null || midFramebuffer == null) return
        val filter = inputFramebuffer!!.getTargetRender(midFramebuffer)
        filter?.release()
        toffeeFilter = null
        startTime = System.currentTimeMillis()
        if (name != null && name != "Effects") {
            for (info in toffeeFilterInfos) {
                if (info.mName == name) {
                    toffeeFilter = ToffeeFilterBaseRender(info)
                    break
                }
            }
        }
        VideoRenderEngine.mBaseGlRenderer.addBaseRender(inputFramebuffer, toffeeFilter, midFramebuffer,false)
        inputFramebuffer!!.setViewportOnTarget(midFramebuffer, BaseRender.DisplayMode.FULL, 0, 0, midFramebuffer!!.getSurfaceWidth(),midFramebuffer!!.getSurfaceHeight())
    }

    /**
     * Follows the same thread rule as setupEffects: inline on the work thread, queued otherwise.
     */
    fun releaseEffects(screen: TargetScreenSurface) {

        val runnableRelease = Runnable {
            realReleaseEffects(screen)
        }
        val engine = VideoRenderEngine
        if (engine.mBaseGlRenderer.getWorkThread() == Thread.currentThread()) {
            runnableRelease.run()
        } else {
            engine.mBaseGlRenderer.queueEvent(runnableRelease)
        }

    }

    /**
     * Returns if no chain exists. Effects are reset and the draw hook is removed first, the live
     * surface's render into inputFramebuffer is released, and each target is switched back to the
     * live surface using the output render's viewport, which needs outputFramebuffer still
     * present. Only after that are the framebuffers and renders released and the shader list
     * cleared.
     */
    private fun realReleaseEffects(targetScreenSurface: TargetScreenSurface){

        if (outputFramebuffer == null) return
        resetEffects()
        val engine = VideoRenderEngine
        engine.mBaseGlRenderer.removeRunOnDraw(effectsControler)
        liveSurface?.let { source ->
            val drawer = source.getTargetRender(inputFramebuffer)
            drawer?.release()
            targetScreenSurface.getBaseSurface()?.let{

                attachFilteredSurface(source, it)
            }
            attachFilteredSurface(source,engine.mBaseGlRenderer.getLiveBaseSurface())
            attachFilteredSurface(source,engine.mBaseGlRenderer.getLocalBaseSurface())
        }
        inputFramebuffer?.let {
            engine.mBaseGlRenderer.releaseBaseSurface(it)
            inputFramebuffer = null
        }
        midFramebuffer?.let {
            engine.mBaseGlRenderer.releaseBaseSurface(it)
            midFramebuffer = null
        }

        engine.mBaseGlRenderer.releaseBaseSurface(outputFramebuffer)
        outputFramebuffer = null


        squareTextureRender?.let {
            it.release()
            squareTextureRender = null
        }

        toffeeFilter?.let {
            it.release()
            toffeeFilter = null
        }
        toffeeFilterInfos.clear()
        engine.notifyWidgetChanged(this)
    }

    /**
     * Reverse of attachSurfaceToTarget. It copies the viewport of the output's render on the
     * target, releases that render, and draws the live surface straight to the target, adding the
     * auxiliary filter and auxSurface when both are set.
     */
    private fun attachFilteredSurface(source: SourceBaseSurface, target: BaseSurface) {
        val drawer = outputFramebuffer!!.getTargetRender(target)
        drawer?.let {
            val displayMode = it.getDisplayMode()
            val x = it.getViewportX()
            val y = it.getViewportY()
            val width = it.getViewportWidth()
            val height = it.getViewportHeight()
            it.release()
            val filterId = auxFilterId
            val aux = auxSurface
            val sources: Array<SourceBaseSurface?>
            val filter: BaseFilterBaseRender?
            if (filterId != 0 && aux != null) {
                sources = arrayOfNulls(2)
                sources[1] = aux
                filter = BaseFilterBaseRender(filterId)
            } else {
                sources = arrayOfNulls(1)
                filter = null
            }
            sources[0] = source
            VideoRenderEngine.mBaseGlRenderer.addBaseRender(sources,filter,target,false)
            source.setViewportOnTarget(target, displayMode, x, y, width, height)
        }
    }

    /**
     * Records the flag in the camera control and in the shared CameraHardRender state. When
     * downloads have finished and beauty values were stored, those values are applied again.
     */
    fun setPluginsDownloadFinished(finished :Boolean){
        LivingLog.debug(logTag, "setPluginsDownloadFinished $finished")
        cameraControl2?.setPluginsDownloadFinished(finished)
        CameraHardRender.isPluginsDownloadFinished.set(finished)
        if(finished && beautyMode != -1) {
            setBeauty(beautySmooth, beautyWhiten, beautyRuddy, beautyEnlarge, beautyFaceSlim, beautyParams, beautyMode)

        }
    }

    // FaceU相关
    fun showFaceU(path: String, liquifyShader: String, isFrontCamera: Boolean, faceMode: Int,  targetScreenSurface: TargetScreenSurface, zorder: Int) {
        // The front-camera flag is set at once, before the render-thread work runs. Any existing
        // FaceU widget is removed first, and without a camera control nothing else happens.
        // faceMode is used only for the front camera, otherwise 0. The new widget takes this
        // widget's layout on the given screen, and the stored mirror flag is reapplied.
        faceUFrontCamera = isFrontCamera

        VideoRenderEngine.runOnRenderThread {
            faceUWidget?.let { widget ->
                removeWidget(widget)
            }
            val control = cameraControl2 ?: return@runOnRenderThread
            val mode = if (isFrontCamera) faceMode else 0
            control.setLiquifyShader(liquifyShader)
            faceUWidget = FaceUWidget(zOrder, control, path, mode, faceUListener)
            faceUWidget!!.setZOrder(zorder)
            addWidgetWithLayout(faceUWidget!!, targetScreenSurface, viewLayout(targetScreenSurface), displayMode(targetScreenSurface))
            setLiveMirror(targetScreenSurface, liveMirror)
        }
    }

    /**
     * Re-adds the existing FaceU widget with the given screen's layout and display mode; nothing
     * happens if no FaceU widget exists.
     */
    fun showCacheFaceU(targetScreenSurface: TargetScreenSurface) {
        VideoRenderEngine.runOnRenderThread {
            faceUWidget?.let { widget ->
                addWidgetWithLayout(widget, targetScreenSurface, viewLayout(targetScreenSurface), displayMode(targetScreenSurface))
            }
        }
    }

    fun setFaceUCallback(listener: UseFaceUListener?) {
        cameraControl2?.setUseFaceUListener(listener)
    }

    // 体感游戏相关
    fun createGameWidget(targetScreenSurface: TargetScreenSurface, viewLayout: Rect, mode: DisplayMode, color: Int, mirror: Int, zorder: Int): GameWidget {
        // An existing game widget is returned unchanged, so the new arguments are ignored until
        // removeGameWidget clears it.
        if (gameWidget != null) {
            return gameWidget!!
        }
        gameWidget = GameWidget(zOrder, liveMirror, color, mirror)
        gameWidget!!.setZOrder(zorder)
        addWidgetWithLayout(gameWidget!!, targetScreenSurface, viewLayout, mode)
        setLiveMirror(targetScreenSurface, liveMirror)
        return gameWidget!!
    }

    fun removeGameWidget() {
        gameWidget?.let { widget ->
            removeWidget(widget, true)
            gameWidget = null
        }
    }

    // 手势相关
    fun showGesture(filters: List<GestureTransferInfo>, targetScreenSurface: TargetScreenSurface, zorder: Int) {
        // Makes sure the gesture widget and layer exist before the filters are handed to the layer
        // on the render thread.
        LivingLog.debug(logTag, "showGesture $filters $targetScreenSurface $zorder")
        showGesture(targetScreenSurface, zorder)
        VideoRenderEngine.runOnRenderThread {
            gestureLayer?.showGestures(filters)
        }
    }

    /**
     * Without a camera control nothing is created. The gesture widget is built once, oriented by
     * isMuted, and later calls only update its z-order; the layer is also created once and bound
     * to that widget on the render thread.
     */
    fun showGesture(targetScreenSurface: TargetScreenSurface, zorder: Int) {
        LivingLog.debug(logTag, "showGesture $targetScreenSurface $zorder")
        val control = cameraControl2
        if (control == null) {
            Log.e(logTag, "showGesture cameraControl == null")
            return
        }
        if (ogreWidget == null) {
            ogreWidget = OgreWidget(zOrder, if (isMuted) OgreWidget.Type.LANDSCAPE else OgreWidget.Type.PORTRAIT)
            ogreWidget?.setZOrder(zorder)
            ogreWidget?.setVisible(true)
            ogreWidget?.setTouchable(true)
            addWidget(ogreWidget!!,targetScreenSurface)
        }
        ogreWidget?.setZOrder(zorder)
        if (gestureLayer == null) {
            gestureLayer = GestureLayer(control)
            VideoRenderEngine.runOnRenderThread {
                gestureLayer!!.bindOgreWidget(ogreWidget!!)
            }
        }
    }

    /**
     * The layer is released before its widget is removed, and ogreWidget is cleared even when it
     * was already null.
     */
    fun releaseGestures() {
        LivingLog.debug(logTag, "closeGesture")
        gestureLayer?.let { layer ->
            layer.release()
            gestureLayer = null
        }
        ogreWidget?.let { widget ->
            removeWidget(widget, true)
        }
        ogreWidget = null
    }

    /**
     * The flag is stored at once, and the queued task reads liveMirror when it runs, so several
     * quick calls all apply the latest value.
     */
    fun setLiveMirror(target: TargetScreenSurface, mirror: Boolean) {
        liveMirror = mirror
        VideoRenderEngine.post {
            VideoRenderEngine.runOnRenderThread {
                cameraControl2?.setEffectMirror(liveMirror)
            }
        }
    }

    /**
     * A null name returns false with no change. Types 0 and 1 map to two fixed filter ids, and any
     * other type maps to 0, meaning no filter. The id and name are stored on the render thread and
     * used the next time the chain is built or taken down and at the next screen attach; the
     * method returns true once the change is queued.
     */
    fun setAuxFilter(filterName: String?, filterType: Int, targetScreenSurface: TargetScreenSurface): Boolean {
        LivingLog.debug(logTag, "setAuxFilter $filterName --  $filterType  --  $targetScreenSurface")
        if (filterName == null) return false
        VideoRenderEngine.runOnRenderThread {
            auxFilterId = when (filterType) {
                0 -> 142
                1 -> 204
                else -> 0
            }
            pendingEffectName = filterName
        }
        return true
    }

    /**
     * Stores every argument for later replay, then applies them to the camera control if one
     * exists. The render item's beautyType is updated on the render thread.
     */
    override fun setBeauty(
        smooth: Float,
        whiten: Float,
        reddiness: Float,
        slimFaceEffect: Float,
        eyeStretchEffect: Float,
        intensity: Map<String, Float>?,
        beautyType: Int
    ) {
        beautySmooth = smooth
        beautyWhiten = whiten
        beautyRuddy = reddiness
        beautyEnlarge = slimFaceEffect
        beautyFaceSlim = eyeStretchEffect
        beautyParams = intensity
        beautyMode = beautyType
        cameraControl2?.setBeauty(
            beautySmooth,
            beautyWhiten,
            beautyRuddy,
            beautyEnlarge,
            beautyFaceSlim,
            beautyParams,
            beautyMode
        )
        VideoRenderEngine.runOnRenderThread {
            renderItemInfo.beautyType = beautyType
        }
    }

    fun setEcoMode(enable: Boolean) {
        cameraControl2?.enableEcoMode(enable)
    }

    /**
     * Reads and writes the landscape flag. The init block and showGesture use it for orientation,
     * and setActivityRotation updates it.
     */
    override var isMuted: Boolean
        get() {
            return landscape
        }
        set(value) {
            landscape = value
        }


    override fun bindActivity(activity: Activity) {
        super.bindActivity(activity)
        cameraControl2?.setActivity(activity)
    }

    /**
     * Once the chain exists, users of this widget's surface get the processed output framebuffer;
     * before that, they get the base surface.
     */
    override fun getSurface(): SourceBaseSurface? {
        return outputFramebuffer ?: super.getSurface()
    }

    /**
     * 美颜保护相关
     */
    override fun setBeautyProtectEnabled(isOpenBeautyProtect: Boolean) {
        // Records the choice on the container's render item before the camera control is told.
        container?.getRenderItemInfo()?.isOpenBeautyProtect = isOpenBeautyProtect
        cameraControl2?.setBeautyProtect(isOpenBeautyProtect)
    }

    override fun setBeautyProtectCallback(callback: BeautyProtectCallback) {
        this.protectCallback = callback
    }

    override fun onBlurStarted() {
        protectCallback?.onBlurStarted()
    }

    override fun onBlurStoped() {
        protectCallback?.onBlurStoped()
    }

    /**
     * Base handling runs before the widget listener hears about the error.
     */
    override fun onByteEffectError(err: Int, effectParams: Any?) {
        super.onByteEffectError(err, effectParams)
        widgetListener?.onByteEffectError(err, effectParams)
    }

    var widgetListener: LiveCameraEffectWidgetListener? = null

    // 亮度监听
    fun setBrightnessListener(brightnessListener: BrightnessListener?) {
        brightnessDetector.setBrightnessListener(brightnessListener)
    }

    /**
     * Tears down in this order: gestures, renderer listener, brightness detector, audio capture,
     * camera, then the base class. audioEnabled is reset so that a later setTrackingFlags call
     * with audio on opens capture again.
     */
    override fun onDestroy() {
        virtualLiveMode = 0
        releaseGestures()

        VideoRenderEngine.getEngineRenderer()?.removeListener(effectListener)
        brightnessDetector.releaseBrightnessDetector()
        releaseAudioCapture()
        audioEnabled = false
        releaseCamera()
        super.onDestroy()
    }


}
