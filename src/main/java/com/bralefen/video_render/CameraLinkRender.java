/*
 * Runs a device camera preview into a SurfaceTexture for the video render pipeline, and exposes
 * flash, zoom and camera switching by delegating to a MyCameraManager. The activity, surface and
 * land mode are set first. start then fetches the manager if needed, waits for the display
 * rotation to fit the land mode, applies the size config, opens the camera and reports the
 * resulting preview size. Frames from the manager flow to the render callback. stop cancels any
 * pending retry, then closes and releases the manager.
 */
package com.bralefen.video_render;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.camera.CameraConfig;
import com.bralefen.camera.CameraHelper;
import com.bralefen.camera.MyCameraManager;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.plugin.UseFaceUListener;
import com.bralefen.video_render.utils.LivingLog;
import com.bribenor.BaseRender;
import com.bribenor.FaceUBaseSurface;
import com.alberen.utils.EffectParams;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CameraLinkRender implements IVideoDoRenderItem, IBaseCameraControl, MyCameraManager.PreviewSizeChangeListener, MyCameraManager.OnPreviewCallBack {

    private static final String TAG = "CameraLinkRender";

    /**
     * setActivity must run before start, which reads this reference to fetch the manager and the
     * display rotation.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set by setLandMode; start compares it with the display rotation before opening the camera.
     */
    private boolean landMode;

    private MyCameraManager cameraManager;

    /**
     * Facing passed to the next openCamera; setRenderInfo overwrites it and switchCamera toggles
     * it.
     */
    private boolean frontCamera = true;

    private SurfaceTexture surfaceTexture;

    /**
     * Filled by setCameraCondfig, then replaced in start by the manager's config, which carries
     * the preview size.
     */
    private CameraConfig cameraConfig;

    private IVideoRenderItemCallback renderCallback;

    @Override
    public int getID() {
        // Uses Object's hash code, since this class does not override hashCode.
        return this.hashCode();
    }

    public void setCallback(IVideoRenderItemCallback callback) {
        this.renderCallback = callback;
    }

    @Override
    public void setActivity(Activity activity) {
        // An existing manager also receives the new activity; if none exists yet, start fetches
        // one through this reference.
        activityRef = new WeakReference(activity);
        if (cameraManager != null) {
            cameraManager.setActivity(activity);
        }
    }

    @Override
    public void setRenderInfo(RenderItemInfo info) {
        frontCamera = info.frontCamera;
    }

    @Override
    public void setSurface(SurfaceTexture texture, int width, int height) {
        // Width and height are ignored; the reported size comes from the manager's config after
        // start.
        surfaceTexture = texture;
    }

    /**
     * Creates the config on first use, then overwrites only the four size fields.
     */
    public void setCameraCondfig(int fitVideoWidth, int fitVideoHeight, int captureWidth, int captureHeight) {
        if (cameraConfig == null) {
            cameraConfig = new CameraConfig();
        }
        cameraConfig.fitVideoWidth = fitVideoWidth;
        cameraConfig.fitVideoHeight = fitVideoHeight;
        cameraConfig.captureWidth = captureWidth;
        cameraConfig.captureHeight = captureHeight;
    }

    @Override
    public void onChange(int i, int i1) {

    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(int i, int i1) {

    }

    public void changeLiveMode(int mode) {

    }

    /**
     * Bound to the main looper, so delayed retries of start run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts delayed retries of start; reset to 0 when start proceeds or stop runs.
     */
    private int retryCount = 0;

    /**
     * Kept in a field so stop can cancel a pending retry with removeCallbacks.
     */
    private Runnable restartTask;


    public void setBeauty(float f, float f1, float f2, float f3, float f4, Map<String, Float> map, int i) {

    }

    public void setBeauty(EffectParams ep) {

    }

    public void setInBackground(boolean background) {

    }

    public void open3DFaceU(String name, String path) {

    }

    public void openEffect(String effectPath) {

    }

    public void setFilter(int type, String path, float value) {

    }

    public void setAwLighting(boolean awlighting) {

    }

    public void setAwLightingLevel(float f) {

    }

    @Override
    public void start(int reason) {
        // Fetched lazily; the size-change listener is registered only when the manager is fetched
        // here.
        if(cameraManager==null) {
            cameraManager = MyCameraManager.getInstance(activityRef.get());
            cameraManager.setPreviewSizeChangeListener(this);
        }
        // With no surface, start returns without scheduling a retry, so it must be called again
        // once a surface is set.
        if (cameraManager == null || surfaceTexture == null) {
            return;
        }

        try {
            int rotation = activityRef.get().getWindowManager()
                    .getDefaultDisplay().getRotation();

            // 屏幕方向与横竖屏模式不一致时延迟重试，最多6次
            if (landMode == (rotation % 180 == 0) && retryCount < 6) {
                // One Runnable is created and reused for every retry of the same start sequence.
                if (restartTask == null) {
                    restartTask = new Runnable() {
                        @Override
                        public void run() {
                            start(0);
                        }
                    };
                }
                // E.g. landMode true with display rotation 0 makes the test true, so start reruns
                // every 500 ms; after 6 retries, about 3 seconds, it proceeds anyway.
                retryCount++;
                handler.postDelayed(restartTask, 500);
                return;

            } else {
                LivingLog.log(TAG, "start land=" + landMode + "  rotation="
                        + rotation);
                retryCount = 0;
                restartTask = null;
            }
            // Any exception while reading the rotation is printed, and start still opens the
            // camera without setting the display rotation.
            cameraManager.setDisplayRotation(rotation);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands the sizes from setCameraCondfig to the manager before the camera is opened.
        if (cameraConfig != null) {
            cameraManager.setCameraConfig(cameraConfig);
        }
        cameraManager.openCamera(frontCamera);

        cameraManager.setPreviewTexture(surfaceTexture);

        cameraManager.setPreviewCallBack(this);

        CameraConfig config = cameraManager.getCameraConfig();
        // Adopting the manager's config means later starts pass its values back, and its preview
        // size is what the callback receives.
        cameraConfig = config;
        if (renderCallback != null) {
            renderCallback.onSizeChanged(config.previewWidth, config.previewHeight);

        }
    }

    @Override
    public void stop(int reason) {
        // Clearing the counter and the pending task gives the next start a full set of 6 retries.
        retryCount = 0;
        if (restartTask != null) {
            handler.removeCallbacks(restartTask);
            restartTask = null;
        }
        closeCameraAndReleaseManager();
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {
        // Muting only closes the camera and keeps the manager; unmuting runs the full start path,
        // including the rotation check.
        if(mute){
            closeCamera();
        }else{
            start(0);
        }
    }

    @Override
    public void seekTo(long time) {}


    public boolean getFacePointF(FaceUBaseSurface.FaceUFaceInfo[] faceInfos, boolean mustTrack) {
        return false;
    }

    public String getFuface() {
        return "";
    }

    public void updataBlurCallback() {}

    public void enableMPHandsDetection(boolean hand) {

    }

    public int getRealWidth() {
        return 0;
    }

    @Override
    public void setLiquifyShader(String bundle) { }

    public int getRealHeight() {
        return 0;
    }

    public void setLoopInfo(long startTime, long endTime) { }
    public int getRotate() {
        return 0;
    }

    public void setFocusTouch(int x, int y, int width, int height) { }

    public void setEffectViewLayout(int width, int height, int top, int left) {

    }
    public void setEffectSurfaceViewport(BaseRender.DisplayMode mode, int width, int height,
                                         int top, int left) {
    }

    public void setGestureFind(boolean gesture) {

    }

    public long getCurrentStreamTime() {
        return 0;
    }

    public boolean isInverse() {
        return false;
    }

    public void setFaceFind(int gesture, boolean mpfaces) {

    }

    public void setMute(boolean mAllMute) {

    }

    @Override
    public void enableEcoMode(boolean enable) { }

    public void enableFUFacesDetection(boolean fu) {

    }

    public void enableMPFacesDetection(boolean mp) {

    }
    public String getGesture(boolean gesture) {
        return null;
    }

    public void enableRIFacesDetection(boolean ri) {

    }
    public void setEndPos(long endTime) { }

    public Map<String, Object> getMediaInformation() {

        return null;
    }


    public boolean onOriginalFrame(byte[] yuv, int ow, int oh) {

        return false;
    }

    @Override
    public void onTargetFrame(byte[] yuv, int ow, int oh) {
        // Frames go to the render callback unchanged; with no callback set they are dropped.
        if (renderCallback != null) {
            renderCallback.onTargetFrame(yuv, ow, oh);
        }
    }

    public void releaseCameraManager() {
        if (cameraManager != null) {
            cameraManager.release();
            // Clearing the field makes the next start fetch a manager again.
            cameraManager = null;
        }
    }

    public void releaseSurface() {
        if (cameraManager != null) {
            // Only detaches the preview callback; the surfaceTexture field is kept for a later
            // start.
            cameraManager.setPreviewCallBack(null);
        }
    }

    public void closeCameraAndReleaseManager() {
        // The manager field is nulled by the last step, so closing the camera and detaching the
        // callback must come first.
        closeCamera();
        releaseSurface();
        releaseCameraManager();
    }

    public int getCameraPreviewWidth() {
        return 0;
    }

    public int getCameraPreviewHeight() {
        return 0;
    }

    public void openCamera(boolean mute) {

    }

    public void enableAudioVolumeIndication(boolean face) {

    }

    public int getAudioVolumeIndication() {
        return -1;
    }

    @Override
    public IBaseCameraControl getCameraControl() {
        return this;
    }

    public void reversePlay(boolean normal) {

    }
    public void useRefine(boolean pts) {

    }

    public void showFabby(String text) {

    }

    public void dismissFabby() {

    }

    public void onTouchEvent(MotionEvent event) {

    }


    public void pause() {

    }

    public void resume() {

    }


    public void setPluginsDownloadFinished(boolean finished) {
    }

    public void setUseFaceUListener(UseFaceUListener listener) {

    }

    @Override
    public boolean isFrontCamera() {
        // Asks the manager rather than the frontCamera field, so it returns false before start and
        // after stop.
        if (cameraManager != null) {
            return cameraManager.isFrontCamera();
        }
        return false;
    }

    @Override
    public boolean hasFrontCamera() {
        return CameraHelper.hasFrontCamera();
    }

    @Override
    public boolean isFlashOn() {
        return false;
    }

    @Override
    public void turnOnFlash() {
        if (cameraManager != null) {
            cameraManager.turnOnFlash();
        }
    }

    @Override
    public void turnOffFlash() {
        if (cameraManager != null) {
            cameraManager.turnOffFlash();
        }
    }

    @Override
    public boolean isSupportFlash() {
        return false;
    }

    public boolean isSupportedFlash() {
        // Unlike isSupportFlash, this asks the manager and returns false only when there is none.
        if (cameraManager != null) {
            return cameraManager.isSupportedFlash();
        }
        return false;
    }

    @Override
    public int getMaxZoom() {
        // The zoom methods return 0 or false while no manager exists, e.g. before the first start.
        if (cameraManager != null) {
            return cameraManager.getMaxZoom();
        }
        return 0;
    }

    @Override
    public boolean setZoom(int factor) {
        if (cameraManager != null) {
            return cameraManager.setZoom(factor);
        }
        return false;
    }

    @Override
    public int getZoom() {
        if (cameraManager != null) {
            return cameraManager.getZoom();
        }
        return 0;
    }

    @Override
    public boolean isZoomSupported() {
        if (cameraManager != null) {
            return cameraManager.isZoomSupported();
        }
        return false;
    }

    @Override
    public void setActivityRotation(int i) {
        if (cameraManager != null) {
            cameraManager.setActivityRotation(i);
        }
    }

    @Override
    public void switchCamera(final ISwitchCamemaListener iSwitchCamemaListener) {
        // The flag flips even without a manager, so the next start opens the other camera; the
        // listener is called right after the switch request in either case.
        frontCamera = !frontCamera;
        if (cameraManager != null) {
            cameraManager.switchCamera();
        }
        if (iSwitchCamemaListener != null) {

            iSwitchCamemaListener.onSwitchCamera();
        }

    }

    @Override
    public void closeCamera() {
        if (cameraManager != null) {
            cameraManager.closeCamera();
        }
    }

    @Override
    public void stopCamera() {
        // Passes reason 5, which stop does not read.
        stop(5);
    }

    @Override
    public void setLandMode(boolean mLandRecord) {
        // Land mode asks for a 640x360 capture and portrait for 360x640, both with a 1280x720 fit
        // size; the new sizes apply at the next start.
        landMode = mLandRecord;
        if (mLandRecord) {
            setCameraCondfig(1280, 720, 640, 360);

        } else {

            setCameraCondfig(1280, 720, 360, 640);
        }
    }

    public void setBeautyProtect(boolean protect) { }

    public List<SGPlayerInfoEx> getPlayingVideos() {
        return null;
    }

    public void onConfigurationChanged() {

    }

    public void destroy() {

    }

    public void startRecordAudio() {
    }

    public void stopRecordAAC() {

    }

    public long getDuration() {
        return 0L;
    }
}
