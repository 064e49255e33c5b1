/*
 * Camera orientation helpers, a one-time native asset setup for MediaPipe, and the buffer,
 * listener and landmark interfaces and constants used by the package. getFrameRotation and
 * getDisplayOrientation both read a Camera.CameraInfo from getCameraInfo, which fills one of two
 * static slots, back or front, lazily through loadCameraInfo. initAssets and the camera caches
 * keep static state, guarded by synchronized methods.
 */
package com.zalnenix;

import android.content.Context;
import android.hardware.Camera;

import com.google.mediapipe.framework.AndroidAssetUtil;
import com.google.mediapipe.framework.AppTextureFrame;

public class MPUtils {
    /**
     * For the front camera the sum of sensor orientation and frame rotation is normalized and then
     * mirrored: orientation 270 and sensorRotation 0 give 270, mirrored to 90. For the back camera
     * the frame rotation is subtracted: orientation 90 and sensorRotation 270 give 180.
     */
    public static int getFrameRotation(ImageBuffer texture) {
        int result;
        Camera.CameraInfo info = getCameraInfo(texture.cameraId);
        if (info.facing == FACING_FRONT) {
            // The added 360 and second modulo keep the result in 0 to 359 even when the sum is
            // negative.
            result = (((info.orientation + texture.sensorRotation) % 360) + 360) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - texture.sensorRotation + 360) % 360;
        }
        return result;
    }
    /**
     * Any id other than 0 is treated as the front camera. Each slot is filled on first use and
     * reused by every later call; synchronized keeps two threads from filling a slot at once.
     */
    public static synchronized Camera.CameraInfo getCameraInfo(int id) {
        Camera.CameraInfo selection;
        if (id == MPUtils.OPTION_0B){
            if (cameraInfoBack == null) {
                cameraInfoBack = new Camera.CameraInfo();
                loadCameraInfo(MPUtils.OPTION_0B, cameraInfoBack);
            }
            selection = cameraInfoBack;
        } else {
            if (cameraInfoFront == null) {
                cameraInfoFront = new Camera.CameraInfo();
                // The front slot loads camera index FACING_FRONT, not the id passed in.
                loadCameraInfo(FACING_FRONT, cameraInfoFront);
            }
            selection = cameraInfoFront;
        }
        return selection;
    }
    /**
     * On failure retries the other index, 0 and FACING_FRONT swapping and any other id falling
     * back to 0; if that also throws, the info is filled as a front camera with orientation 270
     * rather than leaving the exception to the caller.
     */
    public static void loadCameraInfo(int id, Camera.CameraInfo info) {
        try {
            android.hardware.Camera.getCameraInfo(id, info);
        } catch (RuntimeException e) {
            id = (id == MPUtils.OPTION_0B) ? FACING_FRONT : MPUtils.OPTION_0B;
            try {
                // 取另一个摄像头，失败则默认前置
                android.hardware.Camera.getCameraInfo(id, info);
            } catch (RuntimeException framesUnavailable) {
                info.facing = FACING_FRONT;
                info.orientation = 270;
            }
        }
    }
    public static int getDisplayOrientation(ImageBuffer texture) {
        Camera.CameraInfo info = getCameraInfo(texture.cameraId);
        // Rounds displayRotation to the nearest multiple of 90: 100 gives 145 / 90 = 1, so 90,
        // while 44 gives 0. With orientation 270 and rotation 90, a front camera yields 180 and a
        // back camera 0.
        int rotation = (texture.displayRotation + 45) / 90 * 90;
        return info.facing == FACING_FRONT
                ? (info.orientation - rotation + 360) % 360
                : (info.orientation + rotation) % 360;
    }

    // initialize native assets
    public static synchronized boolean initAssets(Context context, String path) {
        // Only a successful native asset manager setup sets the flag and applies the env path;
        // later calls skip both, so a different path passed afterwards is ignored, while a failure
        // leaves the flag false and the next call retries.
        if (!assetsInitialized) {
            if (AndroidAssetUtil.initializeNativeAssetManager(context)) {
                assetsInitialized = true;
                AndroidAssetUtil.initializeNativeEnvPath(path);
            } else {
                assetsInitialized = false;
            }
        }
        return assetsInitialized;
    }

    // image buffer class
    public static class ImageBuffer {
        public int frameId;
        public int width;
        public int height;
        public int cameraId;
        public int sensorRotation;
        public int displayRotation;
        public long timestamp;
        public float[] transformMatrix = new float[16];
        public byte[] data;

        /**
         * Resets identity, timestamp, data and size only; cameraId, both rotations and
         * transformMatrix keep their old values, so reuse must overwrite them.
         */
        public void clear() {
            frameId = MPUtils.OPTION_0B;
            timestamp = MPUtils.VALUE_0;
            data = null;
            width = MPUtils.OPTION_0B;
            height = MPUtils.OPTION_0B;
        }
    }

    // handler to encapsulate data buffer and related operations
    public interface DetectingBufferInterface {
        public int process(OnBufferListener listener);
        public void addAvailableListener(OnBufferAvailableListener listener);
        public void removeAvailableListener(OnBufferAvailableListener listener);
    }

    // handler to listen the data buffer available
    public interface OnBufferAvailableListener {
        public void onBufferAvailable(DetectingBufferInterface buffer);
    }

    // listener to get the yuv/rgb data buffer
    public interface OnBufferListener {
        public int onBuffer(ImageBuffer buffer);
    }

    /**
     * Mutable flag holder passed to LandmarksInterface.getLandmarks; enabled starts true.
     */
    public static class MPWapper {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean value) {
            enabled = value;
        }
    }

    // interface to make a wrapper of mediapipe objects
    public interface MediaPipeInterface {
        public LandmarksInterface getFaceLandmarks();
        public LandmarksInterface getHandLandmarks();
    }

    // interface to do landmarks works
    public interface LandmarksInterface {
        public int getLandmarksSize();
        public int getLandmarks(
                long timestamp, float[] pos, float[] stability,
                MPWapper faceLandmarkExtraDatas, int landmarkDataOffset);
    }

    // listener for processor process the data buffer
    public interface ProcessorListener {
        public void onResult(long timestamp, int type, int process);
    }

    // texture interface
    public interface TextureFrameInterface {
        public void setFrame(AppTextureFrame frame);
        public boolean isReady();
    }

    public static final int FACE_LANDMARK_COUNT = 468;
    public static final int HAND_LANDMARK_COUNT = 21;
    /**
     * OPTION_0A, OPTION_0B and VALUE_0 are all 0, and the code uses them as plain zero, for
     * example as the back camera id and as a success return value.
     */
    public static final int OPTION_0A = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_0B = 0;
    public static final int VALUE_15 = 15;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MASK_4080 = 4080;
    public static final int OFFSET_16 = 16;
    public static final int OFFSET_32 = 32;
    public static final int OFFSET_48 = 48;
    public static final int OFFSET_64 = 64;
    public static final int OFFSET_80 = 80;
    public static final int OFFSET_96 = 96;
    public static final int OFFSET_112 = 112;
    public static final int OFFSET_128 = 128;
    public static final int OFFSET_144 = 144;
    public static final int OFFSET_160 = 160;
    public static final int OFFSET_176 = 176;
    public static final int OFFSET_192 = 192;
    public static final int OFFSET_208 = 208;
    public static final int OFFSET_224 = 224;
    public static final int VALUE_272 = 272;
    public static final int VALUE_0 = 0;
    /**
     * Android's front-facing constant, used both as a facing value and as a camera index in
     * getCameraInfo and loadCameraInfo.
     */
    public static final int FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Static state shared by all callers: the asset flag written by initAssets and the two lazily
     * filled camera caches from getCameraInfo.
     */
    public static boolean assetsInitialized = false;
    public static Camera.CameraInfo cameraInfoBack;
    public static Camera.CameraInfo cameraInfoFront;
}
