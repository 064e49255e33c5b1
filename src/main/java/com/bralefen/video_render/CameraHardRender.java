/*
 * Runs a live camera preview through a GL pipeline. A LiveCameraManager feeds frames into a source
 * SurfaceTexture, an offscreen framebuffer surface carries them through the beauty, filter, blur,
 * FaceU and dancing-effect stages, and the result is drawn onto a preview SurfaceTexture supplied
 * by the caller. Most public calls only post work to the SurfaceTextureGLRenderer work thread, so
 * most fields live on that thread; stateLock and orientationLock guard the values that other
 * threads read. Settings are cached in fields and replayed by initRender and initRenderManager
 * once the preview size, the target texture and the camera are all ready.
 */
package com.bralefen.video_render;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.camera.CameraHelper;
import com.bralefen.video_render.base.CameraControlCallback;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.manager.Authpack;
import com.bralefen.video_render.manager.LiveCameraManager;
import com.bralefen.video_render.manager.LiveCameraManagerCallback;
import com.bralefen.video_render.plugin.EffectsOnDancingPlugin;
import com.bralefen.video_render.plugin.FaceUPlugin;
import com.bralefen.video_render.plugin.UseFaceUListener;
import com.bralefen.video_render.utils.LivingLog;
import com.bralefen.video_render.utils.RenderConfig;
import com.zalnenix.MPLandmarksBaseRender;
import com.bribenor.BaseRender;
import com.bribenor.BaseSurface;
import com.bribenor.FaceUBaseSurface;
import com.bribenor.FramebufferBaseSurface;
import com.bribenor.RenderManagerBaseRender;
import com.bribenor.SurfaceTextureGLRenderer;
import com.qihoo.makeup.gpu.QhMakeUpApi;
import com.alberen.base.RenderManager;
import com.alberen.utils.EffectParams;
import com.alberen.utils.FabbyDetectCb;
import com.alberen.utils.RenderErrCb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the render item, as the camera manager's callback and as its own camera control
 * (getCameraControl returns this), so camera events and control calls all reach the same instance
 * and its cached state.
 */
public class CameraHardRender implements IVideoDoRenderItem, LiveCameraManagerCallback, IBaseCameraControl {
    /**
     * Used by updateEffectFlag to clear a bit: faceTag ^ FLAG_MASK is ANDed into faceFindFlags.
     * For example, clearing 16 (0x10) ANDs with 0x11111101, which drops that bit and keeps only
     * bits that lie inside this mask.
     */
    private static final int FLAG_MASK = 0x11111111;
    private static final String TAG = "CameraHardRender";
    /**
     * Static, so every instance shares it. initRender reads it to choose between the full render
     * manager and a plain base render, and setPluginsDownloadFinished rebuilds the pipeline when
     * it turns true.
     */
    public static AtomicBoolean isPluginsDownloadFinished = new AtomicBoolean(true);
    /**
     * Set only after all four libraries load, so a failed load is tried again on the next
     * loadNativeLibs call, including the one from applyPluginsDownload.
     */
    private static boolean nativeLibsLoaded = false;
    private static final int ZERO_VALUE = 0;
    private static final int ONE_VALUE = 1;

    static {
        loadNativeLibs();
    }

    /**
     * Frame rate for the GL renderer and the dancing plugin; applyEcoMode lowers the renderer to 6
     * and restores this value when eco mode ends.
     */
    private static final int DEFAULT_FRAME_RATE = 15;

    private boolean useFrontCamera = true;//默认是前置摄像头
    /**
     * Copied from RenderItemInfo. applyRenderInfo turns it into bit 65536 of faceFindFlags, which
     * keeps RI face detection running while the camera is open outside mode 3.
     */
    private boolean forceFaceFind = false;

    //camera
    private CameraControlCallback mCameraControlCallback;
    private LiveCameraManager cameraManager;
    private WeakReference<Activity> activityRef;
    /**
     * Bound to the looper of the engine's render thread; used only to post and cancel the delayed
     * restartTask retries of startCapture.
     */
    private final Handler handler = new Handler(VideoRenderEngine.INSTANCE.getRenderThread().getLooper());
    /**
     * Counts the display-rotation retries in startCapture; it is reset when a start goes ahead or
     * when the camera is released.
     */
    private int retryCount = 0;
    private Runnable restartTask;

    //face mesh
    private MPLandmarksBaseRender faceMeshRender;

    //gesture
    private MPLandmarksBaseRender handsRender;

    private String mediapipeModelPath = null;
    private boolean gestureFind = false;

    //callback
    private IVideoRenderItemCallback renderCallback = null;
    private boolean beautyProtect = false;

    //rendermanager
    private int modeType = 0;

    private String byteEffectModelPath = null;
    private String byteEffectLicensePath = null;
    private String byteEffectComposerPath = null;
    private String byteEffectMakeupPath = null;
    private int beautyType = 0;
    private String xiangxinLicensePath = null;
    private String fabbyAnimationPath = null;
    private String fabbyModelPath = null;
    /**
     * Static and never cleared here. Once the render error callback sees code -1000, every later
     * applyRenderInfo in any instance forces beautyType to 0.
     */
    private static boolean forceNoBeauty = false;
    /**
     * True while the render manager reports an active Gaussian blur under beauty protection. It is
     * atomic because updataBlurCallback can read it from outside the work thread.
     */
    private final AtomicBoolean blurActive = new AtomicBoolean(false);
    /**
     * Created lazily by the first beauty call or render error. It holds the last beauty values so
     * that initRenderManager can replay them after the pipeline is rebuilt.
     */
    private EffectParams effectParams = null;
    private Map<String, Float> beautyParamMap = null;

    private String filterPath = null;
    private float filterIntensity = 0.0f;
    private String liquifyShaderPath = "";

    //数据缓存
    private SurfaceTexture sourceTexture = null;
    /**
     * Camera preview size as last reported by onCameraPreviewSize, in camera orientation. It is
     * reset to 0 when the camera closes, so initRender will not build until a new size arrives.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Rotation in degrees set by onRotate; 90 and 270 make every size consumer swap width and
     * height.
     */
    private int rotation = 0;
    private int previewFormat = 4;
    private boolean cameraOpened = false;
    private boolean faceMeshDetected = false;
    private boolean faceMeshActive = false;
    private boolean faceDetected = false;
    /**
     * Passed to the render manager when it is created; both callbacks are empty, so fabby
     * detection events have no effect here.
     */
    private final FabbyDetectCb fabbyDetectListener = new FabbyDetectCb() {

        @Override
        public void onFabbyDetectBegin(long code) {

        }

        @Override
        public void onFabbyDetectEnd() {

        }
    };
    /**
     * On code -1000 the byte-effect beauty is abandoned: forceNoBeauty is set, the listener gets
     * the current params, and setBeauty is queued with beautytype 0 and the stored values at
     * indices 1, 2, 5 and 8. That rebuilds the render manager when the active type differs. Every
     * error code is logged and reported, including -1000.
     */
    private final RenderErrCb renderErrorCallback = new RenderErrCb() {
        @Override
        public void onErr(int code, int value) {
            if (code == -1000) {
                forceNoBeauty = true;
                if (effectParams == null) {
                    effectParams = new EffectParams();
                }
                if (renderCallback != null)
                    renderCallback.onByteEffectError(value, effectParams);
                setBeauty(
                        effectParams.get_effect_param(1),
                        effectParams.get_effect_param(2),
                        effectParams.get_effect_param(5),
                        effectParams.get_effect_param(8),
                        0,
                        null,
                        0);
            }
            Log.e(TAG, "err = " + code + ",extra = " + value + ", mCallback:" + renderCallback, new Exception("logerror"));
            LivingLog.report(TAG, "rendererror1242meiyan error " + value + ", mCallback=" + renderCallback);
        }
    };
    private boolean fillLightEnabled = false;
    private float fillLightLevel = 0.0f;

    /**
     * Bit set of active face-dependent features, maintained by updateEffectFlag. Any non-zero
     * value keeps RI face detection open while the camera runs outside mode 3.
     */
    private int faceFindFlags = 0;
    /**
     * Guards flashSupported, flashOn, cameraFront and the camera preview size. Camera callbacks
     * write these, and public getters and onCapYuv2 read them from other threads.
     */
    private final Object stateLock = new Object();
    private boolean flashSupported = false;
    private boolean flashOn = false;
    private boolean cameraFront = false;
    private int cameraPreviewWidth = 0;
    private int cameraPreviewHeight = 0;
    /**
     * Enabled in the constructor only when the device can detect orientation. Its last degree
     * value goes to the renderer with every YUV frame.
     */
    private final SenserOrientationEvent orientationListener = new SenserOrientationEvent(3);
    private final Object orientationLock = new Object();
    private int orientationValue = 0;
    private final SurfaceTextureGLRenderer glRenderer = new SurfaceTextureGLRenderer();
    /**
     * Offscreen surface between the source surface and the target. The render manager or basic
     * render is attached to it, and it is drawn onto the target either directly or through the
     * dancing plugin. It is created in initRender and released in releaseRenderResources.
     */
    private FramebufferBaseSurface framebufferSurface;
    private String effectPath = null;
    /**
     * Viewport and layout values are cached so that a dancing plugin created later in applyEffect
     * receives the latest ones.
     */
    private BaseRender.DisplayMode viewportMode = BaseRender.DisplayMode.FIT;
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;
    private EffectsOnDancingPlugin dancingPlugin;
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;
    //faceU
    private FaceUPlugin faceUPlugin;
    private String faceUModelPath = null;
    private String faceULicensePath = null;
    private boolean useRefine = false;
    private UseFaceUListener useFaceUCallback;

    //new render
    private RenderManagerBaseRender renderManager;
    /**
     * initRenderManager builds exactly one of renderManager and this plain render. When both are
     * null, the pipeline still needs initRender; onOpenCameraSuccess and onSurfaceReady test
     * exactly that.
     */
    private BaseRender basicRender;
    private boolean landMode;//true为横屏，否则为竖屏
    /**
     * Target texture from setSurface. Null means there is no output, and onSurfaceReady then tears
     * down the camera and the render resources.
     */
    private SurfaceTexture previewTexture;

    //camera info
    private Camera.CameraInfo frontCameraInfo;
    /**
     * Both infos are fetched once in the constructor. A null entry means the query threw, and
     * computeCameraRotation then uses the other camera's info.
     */
    private Camera.CameraInfo backCameraInfo;

    /**
     * Camera info failures are swallowed, so construction succeeds even when a camera is absent. A
     * failed renderer init throws, because no queued work can run without it.
     * releaseRenderResources is handed to the renderer as its release hook.
     */
    public CameraHardRender() {
        frontCameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, frontCameraInfo);
        } catch (RuntimeException e) {
            frontCameraInfo = null;
        }
        backCameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, backCameraInfo);
        } catch (RuntimeException e) {
            backCameraInfo = null;
        }

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        if (glRenderer.init(RenderConfig.getContext(), DEFAULT_FRAME_RATE, this::releaseRenderResources) < 0) {
            throw new RuntimeException("mCameraGlRenderer.init() error!");
        }
    }

    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void onOpenCameraError() {

    }

    @Override
    public void changeLiveMode(int mode) {
        glRenderer.queueEvent(() -> handleLiveMode(mode));
    }

    @Override
    public void setLandMode(boolean isLandscape) {
        // Runs inline when already on the GL work thread, so the change is not deferred behind
        // other queued tasks; from any other thread it is queued. The same pattern appears in the
        // viewport, touch, FaceU, effect and layout setters.
        Runnable task = () -> applyLandMode(isLandscape);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void enableEcoMode(boolean openecode) {
        glRenderer.queueEvent(() -> applyEcoMode(openecode));
    }

    //设置手势识别
    @Override
    public void setGestureFind(boolean on) {
        glRenderer.queueEvent(() -> applyGestureFind(on));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returns true right away while the release is still queued; the texture itself is
        // released later on the work thread by releaseCameraAndTexture.
        glRenderer.queueEvent(() -> releaseSurface(texture));
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
        // The passed size is ignored: updateSurfaceViewport recomputes every size from the camera
        // preview size and the rotation.
        glRenderer.queueEvent(this::updateSurfaceSize);
    }

    @Override
    public void setUseFaceUListener(UseFaceUListener cb) {
        useFaceUCallback = cb;
    }

    @Override
    public void setRenderInfo(RenderItemInfo info) {
        glRenderer.queueEvent(() -> applyRenderInfo(info));
    }

    @Override
    public void setFilter(int type, String path, float intensity) {
        glRenderer.queueEvent(() -> applyFilterCommand(type, path, intensity));
    }

    @Override
    public void setAwLighting(boolean isOn) {
        glRenderer.queueEvent(() -> applyFillLight(isOn));
    }

    @Override
    public void setAwLightingLevel(float level) {
        glRenderer.queueEvent(() -> applyFillLightLevel(level));
    }

    @Override
    public void onSwitchCameraClose() {
        // Runs on the calling thread rather than being queued, and frees the GL stages and plugins
        // directly.
        releaseRenderResources();
    }

    @Override
    public boolean setZoom(int radio) {
        // Zoom calls go straight to the camera manager on the caller's thread; with no manager
        // they report false or 0.
        if (cameraManager != null)
            return cameraManager.setZoom(radio);
        return false;
    }

    @Override
    public void setFocusTouch(final int x, final int y, final int width, final int height) {
        glRenderer.queueEvent(() -> setFocusArea(x, y, width, height));
    }

    @Override
    public boolean isZoomSupported() {
        if (cameraManager != null)
            return cameraManager.isZoomSupported();
        return false;
    }

    @Override
    public int getMaxZoom() {
        if (cameraManager != null)
            return cameraManager.getMaxZoom();
        return 0;
    }

    @Override
    public int getZoom() {
        if (cameraManager != null)
            return cameraManager.getZoom();
        return 0;
    }

    @Override
    public void stopCamera() {
        stop(5);
    }

    @Override
    public boolean hasFrontCamera() {
        return CameraHelper.hasFrontCamera();
    }

    @Override
    public void switchCamera(IBaseCameraControl.ISwitchCamemaListener listener) {
        glRenderer.queueEvent(() -> switchCameraInternal(listener));
    }

    //检查是否支持闪光灯
    @Override
    public boolean isSupportFlash() {
        // Read under stateLock because onOpenCameraSuccess writes the value from the camera
        // callback.
        synchronized (stateLock) {
            return flashSupported;
        }
    }

    //打开闪光灯
    @Override
    public void turnOnFlash() {
        glRenderer.queueEvent(() -> turnOnFlashInternal());
    }

    //关闭闪光灯
    @Override
    public void turnOffFlash() {
        glRenderer.queueEvent(() -> turnOffFlashInternal());
    }

    //判断当前打开的是否是前置摄像头
    @Override
    public boolean isFrontCamera() {
        synchronized (stateLock) {
            return cameraFront;
        }
    }

    @Override
    public boolean isFlashOn() {
        synchronized (stateLock) {
            return flashOn;
        }
    }

    @Override
    public int getCameraPreviewWidth() {
        synchronized (stateLock) {
            return cameraPreviewWidth;
        }
    }

    @Override
    public int getCameraPreviewHeight() {
        synchronized (stateLock) {
            return cameraPreviewHeight;
        }
    }

    @Override
    public String getFuface() {
        return glRenderer.getFUFace();
    }

    @Override
    public String getGesture(boolean isTop) {
        return glRenderer.getMPGesture(isTop);
    }

    /**
     * Records flash support and tells the control callback. It then builds the pipeline if the
     * target surface is already set and a preview size is known; initRender returns early
     * otherwise. Finally it marks the camera open so updateFaceDetection may start detectors.
     */
    @Override
    public void onOpenCameraSuccess() {
        boolean isSupport;
        synchronized (stateLock) {
            flashSupported = cameraManager.isSupportFlash();
            isSupport = flashSupported;
        }
        CameraControlCallback callback = mCameraControlCallback;
        if (callback != null) {
            callback.onSupportFlash(isSupport);
        }
        if (renderManager == null && basicRender == null) {
            initRender();
        }
        this.cameraOpened = true;
        updateFaceDetection();
    }

    @Override
    public void onCameraPreviewSize(int width, int height, int pixelFormat, int rotation) {
        LivingLog.log(TAG, "onCameraPreviewSize W=" + width + " h=" + height + " s=" + pixelFormat);

        synchronized (stateLock) {
            cameraPreviewWidth = width;
            cameraPreviewHeight = height;
        }

        CameraControlCallback callback = mCameraControlCallback;
        if (callback != null) {
            callback.onCameraPreviewSize(width, height);
        }
        if (surfaceWidth != width || surfaceHeight != height || previewFormat != pixelFormat) {
            surfaceWidth = width;
            surfaceHeight = height;
            previewFormat = pixelFormat;
            notifySizeChanged();
        }

        onRotate(rotation);
    }

    @Override
    public void onCloseCameraSuccess() {
        // Zeroed so that a later initRender waits for a fresh preview size; updateFaceDetection
        // then closes both detectors because cameraOpened is false.
        surfaceHeight = 0;
        surfaceWidth = 0;
        this.cameraOpened = false;
        updateFaceDetection();
    }

    //闪光灯打开成功的回调
    @Override
    public void onFlashOpen(boolean open) {
        synchronized (stateLock) {
            flashOn = open;
        }
        CameraControlCallback callback = mCameraControlCallback;
        if (callback != null) {
            callback.onFlashOpen(open);
        }
    }

    //判断摄像头是否是前置
    @Override
    public void onCameraFaceFront(boolean isFront) {
        synchronized (stateLock) {
            cameraFront = isFront;
        }

        CameraControlCallback callback = mCameraControlCallback;
        if (callback != null) {
            callback.onCameraFaceFront(isFront);
        }

    }

    @Override
    public void onCameraOrientation(int rotation) {
    }

    public void setCameraControlCallback(CameraControlCallback callback) {
        mCameraControlCallback = callback;
    }

    @Override
    public IBaseCameraControl getCameraControl() {
        return this;
    }

    @Override
    public void setBeauty(float bright, float toned, float lifting, float bigGreen, float whitened, Map<String, Float> beauty, int beautytype) {
        // Both setBeauty overloads are queued, so parameter changes are applied on the work thread
        // together with the rest of the render state.
        glRenderer.queueEvent(() -> applyBeautyInternal(bright, toned, lifting, bigGreen, whitened, beautytype, beauty));
    }

    @Override
    public void setBeauty(EffectParams params) {
        glRenderer.queueEvent(() -> applyEffectParams(params));
    }

    @Override
    public void enableAudioVolumeIndication(boolean isOpen) {

    }

    @Override
    public int getAudioVolumeIndication() {
        return -1;
    }

    @Override
    public void setMute(boolean isMute) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    //销毁
    @Override
    public void destroy() {
        // The releaseResources task is posted before glRenderer.release() is called. The
        // orientation listener is disabled under the same canDetectOrientation check that enabled
        // it in the constructor.
        glRenderer.queueEvent(this::releaseResources);
        glRenderer.release();
        if (orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }
    }

    @Override
    public void stop(int type) {
        glRenderer.queueEvent(() -> stopInternal(type));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void start(int type) {
        // Also serves the delayed retries: restartCamera calls start(0), which queues
        // startInternal again.
        glRenderer.queueEvent(this::startInternal);
    }

    @Override
    public void closeCamera() {
        glRenderer.queueEvent(this::closeCameraInternal);
    }

    @Override
    public void openCamera(boolean frontCamera) {
        glRenderer.queueEvent(() -> openCameraInternal(frontCamera));
    }

    @Override
    public void enableFUFacesDetection(boolean enable) {

    }

    @Override
    public void enableRIFacesDetection(boolean enable) {
        if (enable) {
            glRenderer.openRIFaceDetection(RenderConfig.riFaceModel);
        } else {
            glRenderer.closeRIFaceDetection();
        }
    }

    @Override
    public void enableMPFacesDetection(boolean enable) {
        // The landmark overlay is created on the work thread, while the detector is opened right
        // away on the caller's thread; disabling follows the same order. The hands variant below
        // works the same way.
        if (enable) {
            glRenderer.queueEvent(this::enableMpFaceMeshRender);
            glRenderer.openMPFaceMesh(mediapipeModelPath, useRefine);
        } else {
            glRenderer.queueEvent(this::disableMpFaceMeshRender);
            glRenderer.closeMPFaceMesh();
        }
    }

    @Override
    public void enableMPHandsDetection(boolean enable) {
        if (enable) {
            glRenderer.queueEvent(this::enableMpHandsRender);
            glRenderer.openMPHands(mediapipeModelPath);
        } else {
            glRenderer.queueEvent(this::disableMpHandsRender);
            glRenderer.closeMPHands();
        }
    }

    @Override
    public void setActivity(Activity activity) {
        glRenderer.queueEvent(() -> bindActivity(activity));
    }

    @Override
    public void setActivityRotation(int activityRotation) {
        glRenderer.queueEvent(() -> setActivityRotationInternal(activityRotation));
    }

    @Override
    public void muteLocalVideoStream(boolean muted) {
        // Muting maps onto stop(0) and start(0), so it closes the camera and tears down the render
        // resources rather than only hiding frames.
        if (muted) {
            stop(0);
        } else {
            start(0);
        }
    }

    @Override
    public int getID() {
        return 0;
    }

    @Override
    public long getCurrentStreamTime() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public Map<String, Object> getMediaInformation() {
        return null;
    }

    @Override
    public int getRealWidth() {
        return 0;
    }

    @Override
    public int getRealHeight() {
        return 0;
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public int getRotate() {
        return 0;
    }

    @Override
    public void setInBackground(boolean inBackground) {

    }

    @Override
    public void setSurface(SurfaceTexture texture, int vw, int vh) {
        // onSurfaceReady is queued after the surface task in both branches, so it always sees the
        // new previewTexture. It then either builds the pipeline or tears down the camera and
        // render resources.
        Runnable task = () -> applyTargetSurface(texture);
        if (texture == null) {
            // release current surface sync
            glRenderer.syncQueueEvent(task);
        } else {
            glRenderer.queueEvent(task);
        }
        glRenderer.queueEvent(this::onSurfaceReady);
    }

    @Override
    public void seekTo(long ms) {

    }

    @Override
    public void setLoopInfo(long start, long end) {

    }

    @Override
    public void reversePlay(boolean isReverse) {

    }

    @Override
    public byte[] onCapYuv2(byte[] in_byte, int width, int height, long ts) {
        // Runs on the calling thread. It reads the front flag and the sensor orientation under
        // their locks, takes the current display rotation in degrees, and returns whatever buffer
        // setSourceBuffer gives back.
        int isFrontCamera = isFrontCamera() ? 1 : 0;
        int videoRotation = getDisplayRotation();
        int targetRotation;
        synchronized (orientationLock) {
            targetRotation = orientationValue;
        }
        return glRenderer.setSourceBuffer(in_byte, width, height, ts, isFrontCamera, targetRotation, videoRotation);
    }

    @Override
    public List<SGPlayerInfoEx> getPlayingVideos() {
        return null;
    }

    @Override
    public void setEndPos(long ms) {

    }

    @Override
    public void setEffectSurfaceViewport(BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        Runnable task = () -> applyEffectViewport(mode, x, y, width, height);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void onFaceFind(boolean isDetect) {

    }

    @Override
    public void setFaceFind(int faceFindFlag, boolean isFind) {
        glRenderer.queueEvent(() -> setFaceFindFlag(faceFindFlag, isFind));
    }

    public void setCallback(IVideoRenderItemCallback callback) {
        renderCallback = callback;
    }

    @Override
    public void updataBlurCallback() {
        // Sends the current blur state again. A blur counts as started only while it is active and
        // beauty protection is still on; otherwise the flag is cleared and a stop is reported,
        // even if one was already sent.
        if (renderCallback != null) {
            if (blurActive.get() && beautyProtect) {
                renderCallback.onBlurStarted();
            } else {
                blurActive.set(false);
                renderCallback.onBlurStoped();
            }
        }
    }

    @Override
    public void setBeautyProtect(boolean isOn) {
        glRenderer.queueEvent(() -> setBeautyProtectInternal(isOn));
    }

    @Override
    public void showFabby(String path) {
        glRenderer.queueEvent(() -> applyFabbyAnimation(path));
    }

    @Override
    public void dismissFabby() {
        glRenderer.queueEvent(this::dismissFabbyInternal);
    }

    @Override
    public void useRefine(boolean is) {
        this.useRefine = is;
    }

    @Override
    public void onRotate(int rotation) {
        // Acts only when the rotation changes. A value of 0 or 180 sets landMode true, and 90 or
        // 270 sets it false. The viewport is recomputed with sizes swapped for 90 and 270, and the
        // size listener is notified. For example, moving from 0 to 90 with a 1280x720 preview sets
        // the target to 720x1280.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            updateSurfaceViewport();
            setLandMode(this.rotation % 180 == 0);
            notifySizeChanged();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        Runnable task = () -> handleTouch(event);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void setLiquifyShader(String shaderPath) {
        glRenderer.queueEvent(() -> applyLiquifyShader(shaderPath));
    }

    @Override
    public void open3DFaceU(String modelPath, String licensePath) {
        Runnable task = () -> applyFaceU(modelPath, licensePath);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void openEffect(String path) {
        Runnable task = () -> applyEffect(path);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void setEffectViewLayout(int left, int top, int right, int bottom) {
        Runnable task = () -> applyEffectLayout(left, top, right, bottom);
        if (Thread.currentThread() == glRenderer.getWorkThread()) {
            task.run();
        } else {
            glRenderer.queueEvent(task);
        }
    }

    @Override
    public void setPluginsDownloadFinished(boolean isFinished) {
        LivingLog.log(TAG, "setPluginsDownloadFinished " + isFinished);
        // A repeated value is dropped before anything is queued. Only true rebuilds the pipeline
        // now; a change to false takes effect at the next initRender, which then picks the basic
        // render.
        if (isPluginsDownloadFinished.get() == isFinished) {
            LivingLog.log(TAG, "setPluginsDownloadFinished same return");
            return;
        }
        isPluginsDownloadFinished.set(isFinished);
        glRenderer.queueEvent(() -> applyPluginsDownload(isFinished));
    }

    /**
     * Called from the static initializer and again when plugins finish downloading; it returns at
     * once after a full success. An UnsatisfiedLinkError is logged and leaves the flag false, so
     * every library is requested again on the next attempt.
     */
    private static void loadNativeLibs() {
        if (nativeLibsLoaded) {
            return;
        }
        try {
            System.loadLibrary("yuv2");
            System.loadLibrary("opencv_java3");
            System.loadLibrary("aisoften");
            System.loadLibrary("mediapipe_jni");
            QhMakeUpApi.setLogable(false);
            nativeLibsLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary failed " + e, e);
        }
    }

    /**
     * Reports the camera preview size in display terms: unchanged in land mode, swapped otherwise.
     * For example, 1280x720 becomes onSizeChanged(720, 1280) in portrait. Nothing is sent until
     * both dimensions are positive.
     */
    private void notifySizeChanged() {
        IVideoRenderItemCallback callback = this.renderCallback;
        if (callback != null) {
            int width = cameraPreviewWidth;
            int height = cameraPreviewHeight;
            if (width > 0 && height > 0) {
                if (landMode) {
                    callback.onSizeChanged(width, height);
                } else {
                    callback.onSizeChanged(height, width);
                }
            }
        }
    }

    private void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        LiveCameraManager manager = cameraManager;
        if (manager != null) {
            manager.setActivity(activity);
        }
    }

    /**
     * Drops the camera manager and the activity reference. A later startCapture or applyLandMode
     * needs a new setActivity before it can create a manager again.
     */
    private void releaseResources() {
        if (cameraManager != null) {
            cameraManager.release();
            cameraManager = null;
        }
        if (activityRef != null) {
            activityRef = null;
        }
    }

    /**
     * Tears down the GL side in a fixed order: render stages, then the source surface, then the
     * plugins, then the framebuffer they were attached to. Each field is nulled, so initRender can
     * build everything again.
     */
    private void releaseRenderResources() {
        releaseRenderManager();
        glRenderer.destroySourceSurface();
        EffectsOnDancingPlugin effect = dancingPlugin;
        if (effect != null) {
            effect.release();
            dancingPlugin = null;
        }
        FramebufferBaseSurface fb = framebufferSurface;
        if (fb != null) {
            glRenderer.releaseBaseSurface(fb);
            framebufferSurface = null;
        }
        FaceUPlugin faceUPlugin = this.faceUPlugin;
        if (faceUPlugin != null) {
            faceUPlugin.release();
            this.faceUPlugin = null;
        }
    }

    /**
     * Mode 1 never starts capture here; exceptions from startCapture are only printed.
     */
    private void startInternal() {
        if (modeType == 1) {
            return;
        }
        try {
            startCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopInternal(int type) {
        releaseCameraAndTexture(type, null);
    }

    /**
     * Recomputes the sizes and restarts the preview on the existing source texture; nothing
     * happens in mode 1.
     */
    private void updateSurfaceSize() {
        if (modeType == 1) {
            return;
        }
        updateSurfaceViewport();
        if (cameraManager != null && sourceTexture != null) {
            cameraManager.startPreview(sourceTexture, modeType == 3);
        }
    }

    /**
     * Detaches the target before closing the camera and releasing GL resources; the destroyed
     * texture is released last.
     */
    private void releaseSurface(SurfaceTexture texture) {
        previewTexture = null;
        glRenderer.setTargetSurface(null);
        releaseCameraAndTexture(0, texture);
    }

    /**
     * Skips mode 4, creates the camera manager from the bound activity if needed, checks the
     * display rotation against landMode, then either restarts the preview on an existing source
     * texture or opens the camera. Without a preview texture it stops after creating the manager;
     * initRender later calls startPreview on that manager once the surface is ready.
     */
    private void startCapture() {
        LivingLog.log(TAG, "__start");
        if (modeType == 4) {
            return;
        }

        if (cameraManager == null) {
            if (activityRef == null || activityRef.get() == null) {
                Log.e(TAG, "mActivity == null");
                LivingLog.report(TAG, "mActivity == null");
                return;
            }
            cameraManager = LiveCameraManager.create(activityRef.get());
            if (cameraManager == null) {
                LivingLog.report(TAG, "myCameraManager == null");
                return;
            }
            cameraManager.setCallback(this);
        }

        if (previewTexture == null) {
            return;
        }

        int rotation = 0;
        try {
            // getRotation returns a Surface.ROTATION_* index from 0 to 3, so rotation % 180 == 0
            // holds only for ROTATION_0. In land mode the start is retried while the display is at
            // ROTATION_0; otherwise it is retried at any other rotation. Each retry posts
            // restartCamera 500 ms later, and once the limit is reached the start goes ahead with
            // the current rotation.
            rotation = activityRef.get().getWindowManager().getDefaultDisplay().getRotation();
            // The display has not reached the requested orientation yet: retry later, at most 6 times
            if (landMode == (rotation % 180 == 0)) {
                if (retryCount < 6) {
                    if (this.restartTask == null) {
                        this.restartTask = this::restartCamera;
                    }
                    retryCount = retryCount + 1;
                    handler.postDelayed(restartTask, 500);
                    return;
                }
            }
            LivingLog.log(TAG, "start land=" + landMode + "  rotation=" + rotation);

            retryCount = 0;
            restartTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraManager.setFrontCamera(useFrontCamera);
        if (sourceTexture != null) {
            cameraManager.startPreview(sourceTexture, modeType == 3);
        } else {
            // The ROTATION_* index, not degrees, is passed here; it stays 0 if reading it threw.
            cameraManager.setDisplayRotation(rotation);
            cameraManager.openCamera(modeType == 3);
        }
    }

    private void restartCamera() {
        start(0);
    }

    /**
     * Acts only on an existing manager; unlike startCapture, it neither creates one nor checks the
     * rotation.
     */
    private void openCameraInternal(boolean frontCamera) {
        if (cameraManager != null) {
            cameraManager.setFrontCamera(frontCamera);
            cameraManager.openCamera(modeType == 3);
        }
    }

    private void closeCameraInternal() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
    }

    private void turnOnFlashInternal() {
        if (cameraManager != null) {
            cameraManager.turnOnFlash();
        }
    }

    private void turnOffFlashInternal() {
        if (cameraManager != null) {
            cameraManager.turnOffFlash();
        }
    }

    /**
     * The listener is posted to the main thread right after the switch request, without waiting
     * for any camera callback.
     */
    private void switchCameraInternal(IBaseCameraControl.ISwitchCamemaListener listener) {
        if (cameraManager != null) {
            cameraManager.switchCamera(false);
        }
        if (listener != null) {
            VideoRenderEngine.INSTANCE.getMainHandler().post(listener::onCameraSwitched);
        }
    }

    private void setFocusArea(int x, int y, int width, int height) {
        if (cameraManager != null) {
            cameraManager.setFocusTouch(x, y, width, height);
        }
    }

    private void handleTouch(MotionEvent event) {
        EffectsOnDancingPlugin plugin = dancingPlugin;
        if (plugin != null) {
            plugin.onTouchEvent(event);
        }
    }

    /**
     * The mode is not stored: modeType keeps the value from setRenderInfo, so startCapture's mode
     * 4 check still uses that value. Modes 2 and 3 start capture, mode 1 releases the camera and
     * GL resources, and mode 4 closes only the camera. The blur state is refreshed for every mode.
     */
    private void handleLiveMode(int mode) {
        if (mode == 3 || mode == 2) {
            startCapture();
        } else if (mode == 1) {
            releaseCameraAndTexture(0, null);
        } else if (mode == 4) {
            if (cameraManager != null) {
                cameraManager.closeCamera();
            }
        }

        updateBlurState();
    }

    /**
     * Also creates the camera manager when an activity is bound and the mode is not 4, so the
     * orientation reaches the manager before the first start.
     */
    private void applyLandMode(boolean isLandscape) {
        LivingLog.log(TAG, "setLandMode " + isLandscape);
        landMode = isLandscape;
        if (cameraManager == null) {
            if (activityRef == null) {
                return;
            }
            if (modeType == 4) {
                return;
            }
            cameraManager = LiveCameraManager.create(activityRef.get());
            if (cameraManager != null) {
                cameraManager.setCallback(this);
            }
        }
        if (cameraManager != null) {
            cameraManager.setLandMode(isLandscape);
        }
    }

    /**
     * Eco mode lowers the renderer to 6 fps, and leaving it restores DEFAULT_FRAME_RATE; the
     * camera manager is told as well, and any failure is only logged.
     */
    private void applyEcoMode(boolean openeco) {
        LivingLog.report(TAG, "enableEcoMode " + openeco);
        try {
            if (openeco) {
                glRenderer.setFrameRate(6);
            } else {
                glRenderer.setFrameRate(DEFAULT_FRAME_RATE);
            }
            if (cameraManager != null) {
                cameraManager.enableEcoMode(openeco);
            }
        } catch (Throwable e) {
            LivingLog.d(TAG, "enableEcoMode", e);
        }
    }

    private void applyGestureFind(boolean onOff) {
        LivingLog.i(TAG, "setGestureFind " + onOff + " cameraManager=" + cameraManager);
        this.gestureFind = onOff;
        if (onOff) {
            glRenderer.openMPHands(mediapipeModelPath);
        } else {
            glRenderer.closeMPHands();
        }
    }

    /**
     * Copies the configuration and derives the effective values. beautyType falls back to 0 when
     * any of the four byte-effect paths is empty or forceNoBeauty is set, and beauty protection
     * holds only in mode 2. startCapture, updateSurfaceSize and initRender read modeType, so they
     * follow the configured mode only after this has run. Finally it re-syncs hand tracking,
     * face-find bit 65536, blur and detectors; the source surface is drawn unless the mode is 3.
     */
    private void applyRenderInfo(RenderItemInfo renderInfo) {
        useFrontCamera = renderInfo.frontCamera;
        forceFaceFind = renderInfo.isForceFaceFind;
        gestureFind = renderInfo.isGestureFind;
        xiangxinLicensePath = renderInfo.xiangxinLicensePathAndName;
        byteEffectModelPath = renderInfo.byteEffectModelPath;
        byteEffectLicensePath = renderInfo.byteEffectLicensePathAndName;
        byteEffectComposerPath = renderInfo.byteEffectComposerPath;
        byteEffectMakeupPath = renderInfo.byteEffectMakeupPath;
        beautyType = renderInfo.beautyType;
        fabbyModelPath = renderInfo.fabbyModelPath;
        modeType = renderInfo.modeType;
        mediapipeModelPath = renderInfo.mediapipeModelPath;
        if (TextUtils.isEmpty(byteEffectModelPath)
                || TextUtils.isEmpty(byteEffectLicensePath)
                || TextUtils.isEmpty(byteEffectComposerPath)
                || TextUtils.isEmpty(byteEffectMakeupPath)) {
            beautyType = 0;
        }

        if (forceNoBeauty) {
            beautyType = 0;
        }

        beautyProtect = renderInfo.isOpenBeautyProtect;
        if (modeType != 2) {
            beautyProtect = false;
        }
        if (gestureFind) {
            glRenderer.openMPHands(mediapipeModelPath);
        } else {
            glRenderer.closeMPHands();
        }

        updateEffectFlag(65536, forceFaceFind);
        updateBlurState();
        updateFaceDetection();
        glRenderer.setSourceSurfaceNeedDraw(modeType != 3);
    }

    private void setFaceFindFlag(int faceFindFlag, boolean isFind) {
        updateEffectFlag(faceFindFlag, isFind);
    }

    private void setActivityRotationInternal(int activityRotation) {
        if (cameraManager != null) {
            cameraManager.setActivityRotation(activityRotation);
        }
    }

    /**
     * Tries the native libraries again, then, on true, replaces the basic render with a full
     * render manager. The rebuild replays the cached beauty, filter, fill light, fabby and blur
     * settings.
     */
    private void applyPluginsDownload(boolean isFinished) {
        loadNativeLibs();
        if (isFinished) {
            releaseRenderManager();
            initRenderManager(true);
        }
    }

    /**
     * Only type 1 is handled; other types are dropped without effect.
     */
    private void applyFilterCommand(int type, String path, float intensity) {
        if (type == 1) {
            applyFilterResource(path, intensity);
        }
    }

    /**
     * Stored even without a render manager, so initRenderManager can apply it after the next
     * build.
     */
    private void applyFillLight(boolean isOn) {
        fillLightEnabled = isOn;
        if (renderManager != null) {
            renderManager.setFillLight(isOn);
        }
    }

    private void applyFillLightLevel(float level) {
        fillLightLevel = level;
        if (renderManager != null) {
            renderManager.setFillLightLevel(level);
        }
    }

    /**
     * For beautytype 0, lifting and bigGreen count only inside (0.05, 1.0]. Inside that range,
     * bits 16 and 256 are set; outside it, the bit is cleared and the value stored as 0, so
     * lifting 0.03 is sent as 0. Index 10 is 0 for type 0 and takes whitened for other types. A
     * type change rebuilds the render manager, which applies the params as init values; the same
     * type only pushes updates.
     */
    private void applyBeautyInternal(float bright, float toned, float lifting, float bigGreen, float whitened, int beautytype, Map<String, Float> beauty) {
        if (effectParams == null) {
            effectParams = new EffectParams();
        }
        if (beautytype == 0) {
            if (lifting > 0.05 && lifting <= 1.0f) {
                updateEffectFlag(16, true);
            } else {
                updateEffectFlag(16, false);
                lifting = 0f;
            }
            if (bigGreen > 0.05 && bigGreen <= 1.0f) {
                updateEffectFlag(256, true);
            } else {
                updateEffectFlag(256, false);
                bigGreen = 0f;
            }
            effectParams.set_effect_param(10, 0.0f);
        } else {
            updateEffectFlag(16, false);
            updateEffectFlag(256, false);

            //merge sharp level
            effectParams.set_effect_param(10, whitened);
        }
        effectParams.set_effect_param(2, toned);
        effectParams.set_effect_param(1, bright);
        effectParams.set_effect_param(5, lifting);
        effectParams.set_effect_param(8, bigGreen);
        // Index 0 is fixed at 0.6 on every call, whatever the caller passed.
        effectParams.set_effect_param(0, 0.6f);
        effectParams.set_makeup_mode(1);

        // The map is kept by reference, and applyComposerNode reads it during every later
        // byte-effect update.
        beautyParamMap = beauty;

        if (beautyType != beautytype) {
            beautyType = beautytype;
            releaseRenderManager();
            initRenderManager(true);
        } else {
            applyBeautyParams(effectParams, false);
        }
    }

    private void applyEffect(String effect) {
        effectPath = effect;
        if (effectPath != null && framebufferSurface != null) {
            int ret = 0;
            if (dancingPlugin == null) {
                dancingPlugin = new EffectsOnDancingPlugin(glRenderer, DEFAULT_FRAME_RATE);
                ret = dancingPlugin.init(framebufferSurface, glRenderer.getTargetBaseSurface(), faceUSurfaceListener, landMode);
                // The cached size, layout and viewport are applied only right after a successful
                // init; sizes are swapped for 90 and 270 as elsewhere.
                if (ret == 0) {
                    int width = surfaceWidth;
                    int height = surfaceHeight;
                    if (rotation == 90 || rotation == 270) {
                        width = surfaceHeight;
                        height = surfaceWidth;
                    }
                    dancingPlugin.setSurfaceSize(width, height);
                    dancingPlugin.setViewLayout(layoutLeft, layoutTop, layoutRight, layoutBottom);
                    dancingPlugin.setSurfaceViewport(viewportMode, viewportX, viewportY, viewportWidth, viewportHeight);
                }
            }
            // ret stays 0 when the plugin already existed, so an existing plugin just opens the
            // new effect. Any failure, a null path or an absent framebuffer falls through to the
            // teardown below.
            if (ret >= 0 && dancingPlugin.openEffect(effectPath) >= 0) {
                return;
            }
        }
        // Without the plugin, the framebuffer is drawn straight onto the target with a full-size
        // viewport, reusing an existing render for that pair or adding one.
        if (dancingPlugin != null) {
            dancingPlugin.release();
            dancingPlugin = null;
        }
        if (framebufferSurface != null) {
            BaseRender render = framebufferSurface.getTargetRender(glRenderer.getTargetBaseSurface());
            if (render == null) {
                render = glRenderer.addBaseRender(framebufferSurface, null);
            }
            if (render != null) {
                render.setViewport(BaseRender.DisplayMode.FULL, 0, 0, framebufferSurface.getSurfaceWidth(), framebufferSurface.getSurfaceHeight());
            }
        }
    }

    /**
     * Opens FaceU only when both paths and the framebuffer exist, and reports a failed open under
     * the stage "init". In every other case the plugin is closed and dropped once its active count
     * is 0, so null paths act as a close request; ensureFaceUPlugin's onError relies on this.
     */
    private void applyFaceU(String modelPath, String licensePath) {
        faceUModelPath = modelPath;
        faceULicensePath = licensePath;
        if (faceUModelPath != null && faceULicensePath != null
                && framebufferSurface != null && ensureFaceUPlugin() >= 0) {
            int rs = faceUPlugin.open(faceUModelPath, faceULicensePath);
            if (rs >= 0) {
                return;
            }
            if (useFaceUCallback != null) {
                useFaceUCallback.onFaceUResult(false, rs, "init", faceUModelPath);
            }
        }
        if (faceUPlugin != null) {
            faceUPlugin.close();
            if (faceUPlugin.getActiveCount() == 0) {
                faceUPlugin = null;
            }
        }
    }

    /**
     * Returns the init result for a new plugin and 1 for an existing one. The plugin's listener
     * sets faceDetected, faceMeshDetected and faceMeshActive, and each change runs
     * updateFaceDetection again to start or stop detectors.
     */
    private int ensureFaceUPlugin() {
        if (faceUPlugin == null) {
            faceUPlugin = new FaceUPlugin(RenderConfig.getContext(), glRenderer);
            return faceUPlugin.init(framebufferSurface, new FaceUPlugin.FaceUListener() {
                @Override
                public void onFuFaceChanged(boolean isFaceInfoReady) {
                    faceDetected = isFaceInfoReady;
                    updateFaceDetection();
                }

                @Override
                public void onFaceMeshChanged(boolean isFaceInfoReady, boolean handsInfo) {
                    faceMeshDetected = isFaceInfoReady;
                    faceMeshActive = handsInfo;
                    updateFaceDetection();
                }

                @Override
                public void onError(int faceInstance, String err) {
                    // Closing goes through open3DFaceU, so it runs inline on the work thread or is
                    // queued from any other thread.
                    open3DFaceU(null, null);
                    if (useFaceUCallback != null) {
                        useFaceUCallback.onFaceUResult(false, faceInstance, err, faceUModelPath);
                    }
                }
            });
        }
        return 1;
    }

    private void setBeautyProtectInternal(boolean isOn) {
        this.beautyProtect = isOn;
        updateBlurState();
    }

    /**
     * Builds the pipeline only when a preview size and a target texture exist and no render stage
     * exists yet. Both onOpenCameraSuccess and onSurfaceReady call it, so whichever comes second
     * does the work.
     */
    private void initRender() {
        try {
            int width = surfaceWidth;
            int height = surfaceHeight;
            if (width == 0 || height == 0) {
                return;
            }

            if (previewTexture == null) {
                return;
            }
            if (renderManager != null || basicRender != null) {
                return;
            }
            // Sizes are in camera orientation, and 90 or 270 swaps them: a 1280x720 preview at 90
            // gives a 720x1280 target.
            if (rotation == 90 || rotation == 270) {
                width = surfaceHeight;
                height = surfaceWidth;
            }
            glRenderer.setTargetSurfaceSize(width, height);

            framebufferSurface = new FramebufferBaseSurface(true, false);
            framebufferSurface.init(null, width, height);
            // The effect and FaceU are opened again from their cached paths now that
            // framebufferSurface exists, because both skip their setup while it is null.
            openEffect(effectPath);

            // The source surface is drawn unless the mode is 3. Its listener stores the camera
            // texture in sourceTexture, which startPreview below receives.
            glRenderer.createSourceSurface(modeType != 3, sourceSurfaceListener);
            glRenderer.setSourceSurfaceSize(width, height);

            // The static download flag decides here between the full render manager and a plain
            // base render.
            boolean isFinished = isPluginsDownloadFinished.get();
            initRenderManager(isFinished);

            open3DFaceU(faceUModelPath, faceULicensePath);

            if (cameraManager != null) {
                cameraManager.startPreview(sourceTexture, modeType == 3);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "__initRender ", e);
        }
    }

    /**
     * Adds a landmark overlay on the target surface, sized and placed to cover the whole target;
     * disableMpHandsRender releases it. The face-mesh overlay below is built the same way from the
     * face-mesh landmark source.
     */
    private void enableMpHandsRender() {
        handsRender = new MPLandmarksBaseRender(glRenderer.getHandsLandmarksInterface(), false);
        BaseSurface surface = glRenderer.getTargetBaseSurface();
        glRenderer.addBaseRender(handsRender, surface, true);
        handsRender.setSurfaceSize(surface.getSurfaceWidth(), surface.getSurfaceHeight());
        handsRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, surface.getSurfaceWidth(), surface.getSurfaceHeight());
    }

    private void disableMpHandsRender() {
        if (handsRender != null) {
            handsRender.release();
            handsRender = null;
        }
    }

    private void enableMpFaceMeshRender() {
        faceMeshRender = new MPLandmarksBaseRender(glRenderer.getFaceMeshLandmarksInterface(), true);
        BaseSurface surface = glRenderer.getTargetBaseSurface();
        glRenderer.addBaseRender(faceMeshRender, surface, true);
        faceMeshRender.setSurfaceSize(surface.getSurfaceWidth(), surface.getSurfaceHeight());
        faceMeshRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, surface.getSurfaceWidth(), surface.getSurfaceHeight());
    }

    private void disableMpFaceMeshRender() {
        if (faceMeshRender != null) {
            faceMeshRender.release();
            faceMeshRender = null;
        }
    }

    /**
     * Stores the device orientation in degrees under orientationLock for onCapYuv2.
     * ORIENTATION_UNKNOWN is skipped, so the last known value is kept.
     */
    public class SenserOrientationEvent extends OrientationEventListener {

        public SenserOrientationEvent(int rate) {
            super(RenderConfig.getContext(), rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            synchronized (orientationLock) {
                orientationValue = orientation;
            }
        }
    }

    @Override
    public void startRecordAudio() {

    }

    @Override
    public void stopRecordAAC() {

    }

    /**
     * Tracks the camera-side texture: startCapture and updateSurfaceSize restart the preview on it
     * when it is present, and startCapture opens the camera instead when it is null.
     */
    private final SurfaceTextureGLRenderer.SourceSurfaceListener sourceSurfaceListener = new SurfaceTextureGLRenderer.SourceSurfaceListener() {

        @Override
        public void onSurfaceTextureCreated(SurfaceTexture texture) {
            sourceTexture = texture;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            sourceTexture = null;
            return true;
        }
    };

    /**
     * Gives the dancing plugin's FaceU surface face data from the renderer's RI detector and
     * supplies no instructions (null).
     */
    private final FaceUBaseSurface.FaceUBaseSurfaceListener faceUSurfaceListener = new FaceUBaseSurface.FaceUBaseSurfaceListener() {
        @Override
        public String onGetFaceUInstructions(String totalContent) {
            return null;
        }

        @Override
        public int onGetFaceInfo(FaceUBaseSurface.FaceUFaceInfo[] out_faces_info, long human_addr) {
            return glRenderer.getRIFacesInfo(human_addr, out_faces_info, false);
        }

        @Override
        public void onFaceUStateChanged(FaceUBaseSurface view, int partDetectState, int allDetectState) {

        }
    };

    /**
     * Pushes each reshape node value from beautyParamMap; keys absent from the map leave their
     * node as it is.
     */
    private void applyFaceDeformParams(String compose, boolean isInit) {
        applyComposerNode(compose, "Internal_Deform_Face", isInit);
        applyComposerNode(compose, "Internal_Deform_CutFace", isInit);
        applyComposerNode(compose, "Internal_Deform_Zoom_Cheekbone", isInit);
        applyComposerNode(compose, "Internal_Deform_Zoom_Jawbone", isInit);
        applyComposerNode(compose, "Internal_Deform_Nose", isInit);
        applyComposerNode(compose, "Internal_Deform_MovNose", isInit);
        applyComposerNode(compose, "Internal_Deform_Chin", isInit);
        applyComposerNode(compose, "Internal_Deform_Forehead", isInit);
        applyComposerNode(compose, "Internal_Deform_RotateEye", isInit);
        applyComposerNode(compose, "Internal_Deform_ZoomMouth", isInit);
        applyComposerNode(compose, "Internal_Deform_MouthCorner", isInit);
        applyComposerNode(compose, "Internal_Eye_Spacing", isInit);
        applyComposerNode(compose, "Internal_Deform_Eye_Move", isInit);
        applyComposerNode(compose, "Internal_Deform_MovMouth", isInit);
    }

    private void applyTeethParams(String beauty, boolean isInit) {
        applyComposerNode(beauty, "BEF_BEAUTY_WHITEN_TEETH", isInit);
        applyComposerNode(beauty, "BEF_BEAUTY_BRIGHTEN_EYE", isInit);
        applyComposerNode(beauty, "BEF_BEAUTY_SMILES_FOLDS", isInit);
        applyComposerNode(beauty, "BEF_BEAUTY_REMOVE_POUCH", isInit);
    }

    /**
     * Type 0 hands the whole EffectParams to the render manager. Type 1 maps them onto byte-effect
     * composer nodes under byteEffectMakeupPath/ComposeMakeup: the node list is set first, then
     * eye and overall reshape from indices 8 and 5, then the per-key map values, and finally
     * whiten, smooth and sharp from indices 2, 1 and 10. isInit selects the init variants used
     * right after the render manager is built.
     */
    private void applyBeautyParams(EffectParams effectParams, boolean isInit) {
        if (this.beautyType == 0) {
            if (renderManager != null && this.effectParams != null) {
                renderManager.setEffectParams(effectParams);
            }
        } else if (this.beautyType == 1) {
            if (renderManager != null && this.effectParams != null) {
                String makeupFolder = byteEffectMakeupPath + File.separator + "ComposeMakeup";
                String beauty = makeupFolder + "/beauty_Android_live";
                String reshape = makeupFolder + "/reshape_live";
                String beauty4Highs = makeupFolder + "/beauty_4Items";
                String[] composes = new String[]{
                        beauty,
                        reshape,
                        beauty4Highs
                };

                if (isInit) {
                    renderManager.setInitComposerNodes(composes);
                    renderManager.updateInitComposerNodes(reshape, "Internal_Deform_Eye", effectParams.get_effect_param(8));
                    renderManager.updateInitComposerNodes(reshape, "Internal_Deform_Overall", effectParams.get_effect_param(5));
                } else {
                    renderManager.setComposerNodes(composes);
                    renderManager.updateComposerNodes(reshape, "Internal_Deform_Eye", effectParams.get_effect_param(8));
                    renderManager.updateComposerNodes(reshape, "Internal_Deform_Overall", effectParams.get_effect_param(5));
                }
                applyFaceDeformParams(reshape, isInit);
                applyTeethParams(beauty4Highs, isInit);

                if (isInit) {
                    renderManager.updateInitComposerNodes(beauty, "whiten", effectParams.get_effect_param(2));
                    renderManager.updateInitComposerNodes(beauty, "smooth", effectParams.get_effect_param(1));
                    renderManager.updateInitComposerNodes(beauty, "sharp", effectParams.get_effect_param(10));
                } else {
                    renderManager.updateComposerNodes(beauty, "whiten", effectParams.get_effect_param(2));
                    renderManager.updateComposerNodes(beauty, "smooth", effectParams.get_effect_param(1));
                    renderManager.updateComposerNodes(beauty, "sharp", effectParams.get_effect_param(10));
                }
            }
        }
    }

    /**
     * Does nothing when no map was given or the key is absent; a map without
     * "Internal_Deform_Chin" leaves that node untouched.
     */
    private void applyComposerNode(String composer, String value, boolean isInit) {
        if (beautyParamMap == null) {
            return;
        }
        Float fValue = beautyParamMap.get(value);
        if (fValue == null) {
            return;
        }
        if (renderManager != null) {
            if (isInit) {
                renderManager.updateInitComposerNodes(composer, value, fValue);
            } else {
                renderManager.updateComposerNodes(composer, value, fValue);
            }
        }
    }

    /**
     * Cached first so initRenderManager can apply it again, but only rebuilds with beautyType 1 do
     * so.
     */
    private void applyFilterResource(String path, float intensity) {
        filterPath = path;
        filterIntensity = intensity;
        if (renderManager != null) {
            renderManager.setFilterResourcePath(path);
            renderManager.updateFilterIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        }
    }

    private void applyLiquifyShader(String path) {
        liquifyShaderPath = path;
        if (renderManager != null) {
            renderManager.reloadLiquifyShader(path);
        }
    }

    /**
     * The fabby path is cached and replayed by initRenderManager; dismissing clears it, so later
     * rebuilds call open(0, "") instead.
     */
    private void applyFabbyAnimation(String path) {
        fabbyAnimationPath = path;
        if (renderManager != null) {
            renderManager.open(3, fabbyAnimationPath);
        }
    }

    private void dismissFabbyInternal() {
        fabbyAnimationPath = null;
        if (renderManager != null) {
            renderManager.open(0, "");
        }
    }

    /**
     * Pushes the rotated size to the target, the framebuffer, the plugins and the source surface.
     * When a dancing plugin exists it places the framebuffer; otherwise the framebuffer fills the
     * target. The render manager receives the unswapped camera size plus the rotation, while the
     * basic render gets the swapped size.
     */
    private void updateSurfaceViewport() {
        int width = surfaceWidth;
        int height = surfaceHeight;
        if (rotation == 90 || rotation == 270) {
            width = surfaceHeight;
            height = surfaceWidth;
        }
        glRenderer.setTargetSurfaceSize(width, height);
        if (framebufferSurface != null) {
            framebufferSurface.setSurfaceSize(width, height);
            if (faceUPlugin != null) {
                faceUPlugin.setSurfaceSize(width, height);
            }
            if (dancingPlugin != null) {
                dancingPlugin.setSurfaceSize(width, height);
            } else {
                framebufferSurface.setViewportOnTarget(glRenderer.getTargetBaseSurface(), BaseRender.DisplayMode.FULL, 0, 0, width, height);
            }
        }
        glRenderer.setSourceSurfaceSize(width, height);
        if (renderManager != null) {
            renderManager.change_param(surfaceWidth, surfaceHeight, rotation);
        } else if (basicRender != null) {
            basicRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, width, height);
        }
    }

    /**
     * Clears both variants so initRenderManager can start fresh; a render manager is released
     * through glRenderer, while the basic render releases itself.
     */
    private void releaseRenderManager() {
        if (renderManager != null) {
            glRenderer.releaseRenderManagerBaseRender(renderManager);
            renderManager = null;
        }
        if (basicRender != null) {
            basicRender.release();
            basicRender = null;
        }
    }

    /**
     * Cancels any pending restart retry first, so a delayed start cannot reopen the camera after
     * this release; the camera is closed before the GL resources go.
     */
    private void releaseCameraAndTexture(int type, SurfaceTexture texture) {
        retryCount = 0;
        if (restartTask != null) {
            handler.removeCallbacks(restartTask);
            restartTask = null;
        }

        if (cameraManager != null) {
            cameraManager.closeCamera();
        }

        releaseRenderResources();

        if (texture != null) {
            texture.release();
        }
    }

    /**
     * Ignored entirely, and not cached, while no render manager exists. Bit 16 follows whether any
     * of indices 8, 5 or 6 exceeds 0.05; values 0.0, 0.0 and 0.1 turn it on.
     */
    private void applyEffectParams(EffectParams effectParams) {
        if (renderManager == null || effectParams == null) {
            return;
        }
        if (this.effectParams != effectParams) {
            this.effectParams = effectParams;
        }
        boolean highLight = effectParams.get_effect_param(8) > 0.05
                || effectParams.get_effect_param(5) > 0.05
                || effectParams.get_effect_param(6) > 0.05;
        updateEffectFlag(16, highLight);
        renderManager.setEffectParams(effectParams);
    }

    /**
     * A blur start is accepted only while beauty protection is on; otherwise it is reported as
     * stopped, so the listener only sees a started blur while protection is enabled.
     */
    private final RenderManager.GaussianBlurCallback blurCallback = new RenderManager.GaussianBlurCallback() {
        @Override
        public void onBlurStarted() {
            if (!beautyProtect) {
                blurActive.set(false);
                if (renderCallback != null) {
                    renderCallback.onBlurStoped();
                }
                return;
            }
            blurActive.set(true);
            if (renderCallback != null) {
                renderCallback.onBlurStarted();
            }
        }

        @Override
        public void onBlurStoped() {
            blurActive.set(false);
            if (renderCallback != null) {
                renderCallback.onBlurStoped();
            }
        }
    };

    /**
     * Keeps bit 4096, the render manager's blur switch and the listener in step with
     * beautyProtect; turning protection off while a blur is active sends one stop.
     */
    private void updateBlurState() {
        updateEffectFlag(4096, beautyProtect);
        if (renderManager != null) {
            renderManager.setUseGaussianBlur(beautyProtect, beautyProtect ? blurCallback : null);
        }

        if (!beautyProtect && blurActive.get()) {
            if (renderCallback != null) {
                renderCallback.onBlurStoped();
            }
            blurActive.set(false);
        }
    }

    private void applyEffectViewport(BaseRender.DisplayMode mode, int x, int y, int width, int height) {
        viewportMode = mode;
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
        if (dancingPlugin != null) {
            dancingPlugin.setSurfaceViewport(mode, x, y, width, height);
        }
    }

    private void applyEffectLayout(int left, int top, int right, int bottom) {
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
        if (dancingPlugin != null) {
            dancingPlugin.setViewLayout(left, top, right, bottom);
        }
    }

    /**
     * With downloaded plugins, it attaches a render manager to framebufferSurface and replays the
     * cached settings in order: the makeup backend chosen by beautyType, fill light, fabby (or
     * closed), the liquify shader, blur, the beauty params as init values and, for type 1 only,
     * the filter. Otherwise a plain render is attached to the framebuffer with a full-size
     * viewport. A null render manager leaves the pipeline with no render stage.
     */
    private void initRenderManager(boolean isFinished) {
        if (isFinished) {
            renderManager = glRenderer.addRenderManagerBaseRender(null, framebufferSurface, renderErrorCallback,
                    RenderConfig.getContext(), surfaceWidth, surfaceHeight, rotation,
                    fabbyModelPath, fabbyDetectListener);
            if (renderManager == null) {
                return;
            }
            if (beautyType == 0) {
                String strMakeUpPath = RenderConfig.makeupFilterPath;
                File file = new File(strMakeUpPath);
                // refresh the cached filter image unless it has the expected size
                if (!file.exists() || file.length() != 51076L) {
                    deleteFile(strMakeUpPath);
                    copyAssetToFile(RenderConfig.getContext(), "filter.png", strMakeUpPath);
                }
                renderManager.openRIMakeup(strMakeUpPath);
            } else if (beautyType == 1) {
                renderManager.openByteMakeup(byteEffectModelPath, byteEffectLicensePath, byteEffectComposerPath);
            }

            if (fillLightEnabled) {
                renderManager.setFillLight(true);
                renderManager.setFillLightLevel(fillLightLevel);
            }

            if (!TextUtils.isEmpty(fabbyAnimationPath)) {
                renderManager.open(3, fabbyAnimationPath);
            } else {
                renderManager.open(0, "");
            }

            if (!TextUtils.isEmpty(liquifyShaderPath)) {
                renderManager.reloadLiquifyShader(liquifyShaderPath);
            }
            renderManager.setUseGaussianBlur(beautyProtect, blurCallback);

            applyBeautyParams(effectParams, true);
            if (beautyType == 1) {
                if (!TextUtils.isEmpty(filterPath)) {
                    applyFilterResource(filterPath, filterIntensity);
                }
            }
        } else {
            basicRender = glRenderer.addBaseRender(null, framebufferSurface);
            if (basicRender != null) {
                basicRender.setViewport(BaseRender.DisplayMode.FULL, 0, 0, framebufferSurface.getSurfaceWidth(), framebufferSurface.getSurfaceHeight());
            }
        }
    }

    private void onSurfaceReady() {
        if (previewTexture != null) {
            if (renderManager == null && basicRender == null) {
                initRender();
            }
        } else {
            releaseCameraAndTexture(0, null);
        }
    }

    private void applyTargetSurface(SurfaceTexture texture) {
        previewTexture = texture;
        glRenderer.setTargetSurface(texture);
    }

    /*
     * update face detection
     */
    private void updateFaceDetection() {
        // While the camera is closed, RI and FU detection are both off. Mode 3 always runs FU
        // detection and never RI. Otherwise FU follows faceDetected, and a detected face mesh
        // opens the MP mesh when active or RI when not. RI is settled last by faceFindFlags, so it
        // ends up closed when no bit is set, even if the mesh branch opened it.
        if (this.cameraOpened) {
            if (modeType == 3) {
                glRenderer.closeRIFaceDetection();
                glRenderer.openFUFaceDetection(surfaceWidth, surfaceHeight, cameraFront, RenderConfig.fuFaceModel, Authpack.getAuthData(xiangxinLicensePath));
            } else {
                if (faceDetected) {
                    glRenderer.openFUFaceDetection(surfaceWidth, surfaceHeight, cameraFront, RenderConfig.fuFaceModel, Authpack.getAuthData(xiangxinLicensePath));
                } else {
                    glRenderer.closeFUFaceDetection();
                }

                if (faceMeshDetected) {
                    if (faceMeshActive) {
                        glRenderer.openMPFaceMesh(mediapipeModelPath, useRefine);
                    } else {
                        glRenderer.openRIFaceDetection(RenderConfig.riFaceModel);
                    }
                } else {
                    if (faceMeshActive) {
                        glRenderer.closeMPFaceMesh();
                    }
                }
                if (faceFindFlags != 0) {
                    glRenderer.openRIFaceDetection(RenderConfig.riFaceModel);
                } else {
                    glRenderer.closeRIFaceDetection();
                }
            }

        } else {
            glRenderer.closeRIFaceDetection();
            glRenderer.closeFUFaceDetection();
        }
    }

    @Override
    public boolean getFacePointF(FaceUBaseSurface.FaceUFaceInfo[] faces_info, boolean isCalulate) {
        // Looks only at the first slot. With isCalulate true, the RI result is not required and an
        // undetected first face is replaced by the fixed fallback. The call therefore returns true
        // whenever that slot exists and a preview size is known.
        if (glRenderer.getRIFacesInfo(0L, faces_info) >= 0 || isCalulate) {
            if (faces_info != null && faces_info[0] != null) {
                if (isCalulate && !faces_info[0].mDetected) {
                    fillFaceInfoFallback(faces_info[0]);
                }
                return faces_info[0].mDetected;
            }
        }
        return false;
    }

    /*
     * fill a default face with fixed eye, nose and mouth points
     */
    private void fillFaceInfoFallback(FaceUBaseSurface.FaceUFaceInfo faceInfo) {
        // Makes sure the first 95 point slots are non-null. Points are given in a 90x160 reference
        // frame when the camera rotation is 90 or 270, and in 160x90 otherwise, then scaled to the
        // detection size, which is the preview size divided by the RI face scale. A detection
        // width of 180 gives factorX 2, which puts point 39 at x 113.3.
        int width = getCameraPreviewWidth();
        int height = getCameraPreviewHeight();
        if (faceInfo == null || width <= 0 || height <= 0) {
            return;
        }
        faceInfo.mDetected = true;
        faceInfo.mFrontCamera = isFrontCamera();
        for (int i = 0; i < 95; i++) {
            if (faceInfo.mFacePoints[i] == null) {
                faceInfo.mFacePoints[i] = new PointF();
            }
        }

        int cameraOrientation = computeCameraRotation();
        if (cameraOrientation == 90 || cameraOrientation == 270) {
            faceInfo.mFaceDetWidth = height / glRenderer.getRIfaceScale();
            faceInfo.mFaceDetHeight = width / glRenderer.getRIfaceScale();
            float factorX = faceInfo.mFaceDetWidth / 90f;
            float factorY = faceInfo.mFaceDetHeight / 160f;
            faceInfo.mFacePoints[39].x = 56.663044f * factorX;
            faceInfo.mFacePoints[39].y = 74.875465f * factorY;
            faceInfo.mFacePoints[45].x = 49.538357f * factorX;
            faceInfo.mFacePoints[45].y = 74.72132f * factorY;
            faceInfo.mFacePoints[51].x = 38.892017f * factorX;
            faceInfo.mFacePoints[51].y = 74.61875f * factorY;
            faceInfo.mFacePoints[57].x = 31.77602f * factorX;
            faceInfo.mFacePoints[57].y = 74.484604f * factorY;
            faceInfo.mFacePoints[66].x = 49.886257f * factorX;
            faceInfo.mFacePoints[66].y = 84.35812f * factorY;
            faceInfo.mFacePoints[71].x = 38.576107f * factorX;
            faceInfo.mFacePoints[71].y = 84.14751f * factorY;
            faceInfo.mFacePoints[78].x = 44.18642f * factorX;
            faceInfo.mFacePoints[78].y = 91.90639f * factorY;
        } else {
            faceInfo.mFaceDetWidth = width / glRenderer.getRIfaceScale();
            faceInfo.mFaceDetHeight = height / glRenderer.getRIfaceScale();
            float factorX = faceInfo.mFaceDetWidth / 160f;
            float factorY = faceInfo.mFaceDetHeight / 90f;
            faceInfo.mFacePoints[39].x = 96.98045f * factorX;
            faceInfo.mFacePoints[39].y = 36.768097f * factorY;
            faceInfo.mFacePoints[45].x = 90.18387f * factorX;
            faceInfo.mFacePoints[45].y = 36.525116f * factorY;
            faceInfo.mFacePoints[51].x = 80.76038f * factorX;
            faceInfo.mFacePoints[51].y = 36.355556f * factorY;
            faceInfo.mFacePoints[57].x = 73.83659f * factorX;
            faceInfo.mFacePoints[57].y = 36.46944f * factorY;
            faceInfo.mFacePoints[66].x = 90.85895f * factorX;
            faceInfo.mFacePoints[66].y = 44.215195f * factorY;
            faceInfo.mFacePoints[71].x = 80.53021f * factorX;
            faceInfo.mFacePoints[71].y = 44.147713f * factorY;
            faceInfo.mFacePoints[78].x = 85.84371f * factorX;
            faceInfo.mFacePoints[78].y = 50.88611f * factorY;
        }
        // On the back camera, every point is mirrored as x = width - x, including points this
        // method did not set.
        if (!faceInfo.mFrontCamera) {
            for (PointF pf : faceInfo.mFacePoints) {
                pf.x = faceInfo.mFaceDetWidth - pf.x;
            }
        }
        faceInfo.mOpenMouth = false;
        faceInfo.isHeadLR = false;
        faceInfo.isHeadUD = false;
        faceInfo.isEyebrowUp = false;
        faceInfo.isEyeBlink = false;
        faceInfo.mAngleX = 0;
        faceInfo.mAngleY = 0;
        faceInfo.mAngleZ = 0;
    }

    /**
     * Front camera: (orientation + display) % 360, then negated modulo 360; orientation 270 with
     * display 0 gives 270 and then 90. Back camera: (orientation - display + 360) % 360; 90 with
     * display 90 gives 0. If the current camera's info is absent, the other camera's info is used;
     * with neither the result is 0.
     */
    private int computeCameraRotation() {
        Camera.CameraInfo info = null;
        if (isFrontCamera()) {
            info = frontCameraInfo;
            if (info == null) {
                info = backCameraInfo;
            }
        } else {
            info = backCameraInfo;
            if (info == null) {
                info = frontCameraInfo;
            }
        }
        if (info != null) {
            int displayOrientation = getDisplayRotation();
            int facing = info.facing;
            int angleValue;
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                angleValue = (info.orientation + displayOrientation) % 360;
                angleValue = (360 - angleValue) % 360;
            } else {
                angleValue = (info.orientation - displayOrientation + 360) % 360;
            }
            return angleValue;
        }
        return 0;
    }

    /**
     * Converts Surface.ROTATION_* to degrees; with no live activity it returns 0.
     */
    private int getDisplayRotation() {
        int angleValue = 0;
        Activity act = null;
        if (activityRef != null) {
            act = activityRef.get();
        }
        if (act != null) {
            int display_rotation = act.getWindowManager().getDefaultDisplay().getRotation();
            switch (display_rotation) {
                case Surface.ROTATION_90:
                    angleValue = 90;
                    break;
                case Surface.ROTATION_180:
                    angleValue = 180;
                    break;
                case Surface.ROTATION_270:
                    angleValue = 270;
                    break;
                default:
                    angleValue = 0;
                    break;
            }
        }
        return angleValue;
    }

    /*
     * set face find flag and update the application status
     */
    private void updateEffectFlag(int faceTag, boolean enable) {
        if (enable) {
            faceFindFlags |= faceTag;
        } else {
            faceFindFlags &= (faceTag ^ FLAG_MASK);
        }
        updateFaceDetection();
    }

    /**
     * @return false on exception
     */
    public static boolean copyAssetToFile(Context context, String path, String destPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File file = new File(destPath);
            if (!file.exists()) {
                file.createNewFile();
            }

            os = new FileOutputStream(file.getAbsolutePath());
            is = context.getAssets().open(path);

            int asset_length = is.available();
            long file_length = file.length();
            if (asset_length == file_length) {
                return true;
            }

            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length > 0) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes depth first: a directory's entries are removed before the directory itself. A path
     * that does not exist is skipped, and delete results are not checked.
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    File[] delObjs = file.listFiles();
                    if (delObjs != null && delObjs.length > 0) {
                        for (int i = 0; i < delObjs.length; i++) {
                            deleteFile(delObjs[i].getAbsolutePath());
                        }
                    }
                }
            }
            file.delete();
        }
    }
}
