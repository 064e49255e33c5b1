/*
 * Runs an android.hardware.Camera preview into a SurfaceTexture as a render item, while most
 * IVideoDoRenderItem methods are empty or return fixed values. start leads to startCapture, which
 * may first resolve a front-facing camera id and then calls startPreview. startPreview opens the
 * camera through openCamera, caches the supported preview sizes, picks one into videoConfig with
 * chooseSize, applies a focus mode and starts the preview. stop and stopCamera release the camera.
 * setSurface and setRotation must be called before starting, because the texture and the display
 * orientation are read at that point.
 */
package com.bralefen.video_render;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.live.camera.CameraHelper;
import com.bralefen.live.camera.VideoConfig;
import com.bralefen.video_render.base.IBaseCameraControl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CameraSoftRender implements IVideoDoRenderItem, Camera.PreviewCallback {
    public final static String TAG = "CameraSoftRender";
    public SurfaceTexture surfaceTexture;
    public Camera camera;
    public List<Camera.Size> previewSizes;
    public IVideoRenderItemCallback callback;
    public CameraHelper cameraHelper = new CameraHelper();
    public VideoConfig videoConfig = new VideoConfig();
    /**
     * With -1, openCamera asks the helper for the back camera; any other value is passed to the
     * helper directly. The value also decides orientation and whether flash is probed.
     */
    public int cameraId = 0;
    /**
     * When true, the first startCapture replaces cameraId with the front-facing id found by the
     * cameraHelper field.
     */
    public boolean useHelperCameraId = false;
    public int cameraOrientation = 0;
    public int previewRotation = 0;
    public boolean flashAvailable = false;
    /**
     * Set by the first startCapture and cleared by no method here, so every later start takes the
     * else branch.
     */
    public boolean started = false;

    public CameraSoftRender() {
    }


    public boolean isFlashAvailable() {
        return flashAvailable;
    }


    public final void openCamera() {
        // A camera is opened only when none is held. A repeated call keeps the existing instance
        // and only repeats the flash probe.
        if (this.camera == null) {
            // This local helper shadows the field of the same name.
            CameraHelper cameraHelper = new CameraHelper();
            if (cameraId != -1) {
                this.camera = cameraHelper.openCamera(cameraId);
            } else {
                this.camera = cameraHelper.openBackCamera();
            }
            if (this.camera == null) {
                return;
            }

            try {
                // Orientation is computed from cameraId and previewRotation, so setRotation has to
                // come first. If either call throws, the camera is released.
                this.cameraOrientation = CameraHelper.calculateDisplayOrientation(this.cameraId, this.previewRotation);
                this.camera.setDisplayOrientation(this.cameraOrientation);
            } catch (Throwable t) {
                releaseCamera();
            }
        }

        // Flash is probed only when cameraId equals the front-facing constant. For any other id,
        // flashAvailable keeps its previous value.
        if (this.cameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) return;

        try {
            Camera.Parameters p = this.camera.getParameters();
            List<String> flashModes = p.getSupportedFlashModes();
            // The first mode that matches auto or torch, ignoring case, sets flashAvailable and
            // returns. Any throwable during the probe clears the flag.
            for (int i = 0; i < flashModes.size(); i++) {
                if (flashModes.get(i).equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO) || flashModes.get(i).equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH)) {
                    this.flashAvailable = true;
                    return;
                }
            }
        } catch (Throwable t) {
            this.flashAvailable = false;
        }
    }

    public final boolean startPreview() {
        openCamera();
        if (this.camera == null) {
            return false;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        // The supported sizes are copied into previewSizes once and reused on later calls. A null
        // or empty list makes the start return false.
        if (previewSizes == null || previewSizes.size() == 0) {
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes == null) {
                return false;
            }
            previewSizes = new ArrayList<Camera.Size>();
            for (Camera.Size s : sizes) {
                previewSizes.add(s);
            }
            if (previewSizes.size() == 0) {
                return false;
            }
        }

        // chooseSize returns 0 only for an empty list, which the checks above already rule out.
        int result = chooseSize();
        if (result == 0) {
            return false;
        }
        // applyFocusMode commits its own change with setParameters. The preview size and NV21
        // format are then set and committed here in a second call.
        applyFocusMode(this.camera, parameters);
        // a and b hold the pair that chooseSize picked.
        parameters.setPreviewSize(this.videoConfig.a, this.videoConfig.b);
        parameters.setPreviewFormat(ImageFormat.NV21);
        this.camera.setParameters(parameters);
        try {
            this.camera.setPreviewTexture(surfaceTexture);
            this.camera.setPreviewCallbackWithBuffer(this);

            this.camera.startPreview();

        } catch (Throwable t) {
            // If attaching the texture or starting the preview fails, the camera is released and
            // nulled here without stopPreview, and false is returned.
            this.camera.release();
            this.camera = null;
            t.printStackTrace();
            return false;
        }
        return true;
    }

    public final void releaseCamera() {
        if (this.camera != null) {
            try {
                // Each step has its own catch, so a failing stopPreview still lets release run,
                // and camera is nulled either way.
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
            } catch (Throwable t) {
            }
            try {
                this.camera.release();
            } catch (Throwable t) {
            }
            this.camera = null;
        }
    }

    public final void startCapture() {
        if (!started) {
            started = true;
            if (this.useHelperCameraId) {
                this.cameraId = this.cameraHelper.findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
            startPreview();
        } else {
            // startPreview reuses the camera that is already open, and chooseSize then writes into
            // videoConfig again from the cached list.
            startPreview();
            chooseSize();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop(int flag) {
        // The flag is ignored, so every stop simply releases the camera.
        releaseCamera();
    }

    @Override
    public void start(int flag) {
        startCapture();
    }

    @Override
    public void seekTo(long seekTime) {
    }

    public void setCallback(IVideoRenderItemCallback l) {
        this.callback = l;
    }

    @Override
    public void setInBackground(boolean isInBackground) {

    }

    @Override
    public void setRenderInfo(RenderItemInfo item) {
    }

    public void setRotation(int rotation) {
        previewRotation = rotation;
    }
    @Override
    public void stopCamera() {
        stop(5);
    }

    @Override
    public void setLandMode(boolean isLand) {

    }

    @Override
    public int getID() {
        // The id is the object's hash code, which stays fixed for the life of this instance.
        return hashCode();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setEndPos(long endPos) {

    }

    @Override
    public long getCurrentStreamTime() {
        return 0;
    }

    @Override
    public void muteLocalVideoStream(boolean mute) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {

    }

    @Override
    public void setMute(boolean isMute) {
    }

    @Override
    public void changeLiveMode(int mode) {

    }

    @Override
    public void enableAudioVolumeIndication(boolean enable) {

    }

    @Override
    public int getAudioVolumeIndication() {
        return -1;
    }

    @Override
    public int getRotate() {
        return 0;
    }

    @Override
    public boolean isInverse() {
        return false;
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
    public void startRecordAudio() {

    }

    @Override
    public void stopRecordAAC() {

    }

    @Override
    public IBaseCameraControl getCameraControl() {
        return null;
    }

    @Override
    public void reversePlay(boolean inverse) {

    }

    @Override
    public void setLoopInfo(long loopInfo, long loopDuration) {

    }

    @Override
    public Map<String, Object> getMediaInformation() {
        return null;
    }

    @Override
    public List<SGPlayerInfoEx> getPlayingVideos() {
        return null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }


    @Override
    public void setSurface(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the texture is kept; width and height are ignored. startPreview later passes the
        // texture to setPreviewTexture.
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Held weakly, so this item does not keep the Context alive. getContext returns null if the
     * context was never set or has been collected.
     */
    public WeakReference<Context> contextRef;

    public void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    @Override
    public void destroy() {

    }

    /**
     * Tries four rules in order and returns 1 as soon as one applies, or 0 only for a missing or
     * empty list. For example, with [1920x1080, 640x480] there is no exact 1280x720, but 1920*720
     * = 1080*1280 = 1382400, so 1920x1080 is chosen with c=360 and d=640.
     */
    public final int chooseSize() {
        if (previewSizes == null || previewSizes.size() == 0) {
            return 0;
        }
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            // An exact 1280x720 entry wins before any other rule is tried.
            if (size.width == 1280 && size.height == 720) {
                this.videoConfig.a = 1280;
                this.videoConfig.b = 720;
                this.videoConfig.c = 360;
                this.videoConfig.d = 640;
                return 1;
            }
        }
        // largest 16:9 size
        Camera.Size freSize = null;
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            // Cross-multiplying tests for a 16:9 ratio without division.
            if (size.width * 720 == size.height * 1280) {
                if (freSize == null) {
                    freSize = size;
                } else {
                    // Only a strictly wider size replaces the current pick, so among sizes of
                    // equal width the earliest one stays.
                    if (size.width > freSize.width) {
                        freSize = size;
                    }
                }
            }
        }
        if (freSize != null) {
            this.videoConfig.a = freSize.width;
            this.videoConfig.b = freSize.height;
            this.videoConfig.c = 360;
            this.videoConfig.d = 640;
            return 1;
        }

        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            // The first size at least 640 wide and at most 640 high wins, in list order. For
            // example, 800x480 gives c=480 and d=800, with the two values swapped into c and d.
            if (size.width >= 640 && size.height <= 640) {
                this.videoConfig.a = size.width;
                this.videoConfig.b = size.height;
                this.videoConfig.c = size.height;
                this.videoConfig.d = size.width;
                return 1;
            }
        }
        // The first listed size is the fallback, and c and d copy a and b unswapped.
        Camera.Size size = previewSizes.get(0);
        this.videoConfig.a = size.width;
        this.videoConfig.b = size.height;
        this.videoConfig.c = this.videoConfig.a;
        this.videoConfig.d = this.videoConfig.b;
        return 1;
    }

    public static boolean isLegacySamsung;
    private static final String GalaxyS4_I9505 = "GT-I9505";
    private static final String GalaxyS4_I9506 = "GT-I9506";
    private static final String GalaxyS4_I9500 = "GT-I9500";
    private static final String GalaxyS4_I337 = "SGH-I337";
    private static final String GalaxyS4_M919 = "SGH-M919";
    private static final String GalaxyS4_I545 = "SCH-I545";
    private static final String GalaxyS4_L720 = "SPH-L720";
    private static final String GalaxyS4_I9508 = "GT-I9508";
    private static final String GalaxyS4_E300 = "SHV-E300";
    private static final String GalaxyS4_R970 = "SCH-R970";
    private static final String GalaxyNote3_I9008 = "SM-N9008";
    private static final String GalaxyNote3_N900 = "SM-N900";
    private static final String LgG2 = "LG-D801";
    private static final String[] LegacySamsung = {
            GalaxyS4_I9505, GalaxyS4_I9506, GalaxyS4_I9500, GalaxyS4_I337, GalaxyS4_M919, GalaxyS4_I545, GalaxyS4_L720,
            GalaxyS4_I9508, GalaxyS4_E300, GalaxyS4_R970, GalaxyNote3_N900, LgG2
    };

    static {
        String model = Build.MODEL;
        boolean legacy = false;
        for (String s : LegacySamsung) {
            // The exclusion is needed because SM-N9008 contains SM-N900, so such a model would
            // otherwise match the list through substring search.
            if (model.contains(s) && !model.contains(GalaxyNote3_I9008)) {
                legacy = true;
                break;
            }
        }
        isLegacySamsung = legacy;
    }

    // Legacy models prefer auto focus; others use continuous-video, then infinity.
    public final boolean applyFocusMode(Camera camera, Camera.Parameters params) {
        // A null list from the camera means focus is left untouched and false is returned.
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null) {
            return false;
        }
        String mode = null;
        if (isLegacySamsung && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            mode = Camera.Parameters.FOCUS_MODE_INFINITY;
        }
        // The previous mode is saved because startPreview commits this same params object again
        // later. Restoring it keeps a rejected mode out of that second setParameters call.
        String previousMode = params.getFocusMode();
        try {
            // When no preferred mode is supported, mode stays null and the method returns false
            // without changing anything.
            if (!TextUtils.isEmpty(mode)) {
                params.setFocusMode(mode);
                camera.setParameters(params);
                return true;
            }
        } catch (Exception e) {
            params.setFocusMode(previousMode);
            return false;
        }
        return false;
    }

}
