/*
 * Declares the operations a camera component offers the renderer: opening, switching and releasing
 * the camera, recording and mute, preview and viewport geometry, flash, zoom and focus, filters,
 * stickers, beauty effects and face information. Implementations are bound to an Activity through
 * bindActivity and report camera switches through the nested ISwitchCamemaListener.
 */
package com.bralefen.video_render.base;

import android.app.Activity;
import android.view.MotionEvent;

import com.bralefen.video_render.plugin.UseFaceUListener;
import com.bribenor.BaseRender;
import com.bribenor.FaceUBaseSurface;
import com.alberen.utils.EffectParams;

import java.util.Map;

public interface IBaseCameraControl {

    boolean isCameraOpen();
    void openCamera();
    void setFrontMirror(boolean mirror);
    void releaseCamera();
    void switchCamera();
    boolean isFeatureSupported(int featureType);
    void setSwitchCameraListener(ISwitchCamemaListener switchCameraListener);

    boolean isRecording();
    void startRecording();
    void stopRecording();
    void setMute(boolean mute) ;
    int getZoomLevel();

    void setDisplayMode(BaseRender.DisplayMode mode,int x,int y,int w,int h);
    boolean updateFaceInfo(FaceUBaseSurface.FaceUFaceInfo[] infos, boolean useFaceU);

    void setDeviceId(String deviceId);
    String getCameraInfo(boolean front);
    void setPreviewRect(int x, int y, int width, int height);
    void setViewport(int x, int y, int width, int height);
    boolean isPreviewing();
    boolean isSwitching();

    boolean isFlashOn();
    void setFlashOn(boolean on);
    void setTorch(boolean on);

    void setZoom(float zoom);
    void setZoomLevel(int level);
    void resetZoom();
    int getMaxZoom();
    void onTouchEvent(MotionEvent event);

    void setFilterPath(String path);
    void setEffectItem(int item, String value, float value1);
    String getCurrentFilter();
    void setStickerEnabled(boolean enabled);
    void setStickerPath(String path);
    void setBeautyEnabled(boolean enabled);
    void applyEffectParams(EffectParams params);
    /**
     * Takes five named float parameters, an extraParams map for further float-valued keys, and an
     * integer mouthPercent.
     */
    void applyFilterParams(float enlargeEyeParam, float thinFaceParam, float smoothSkinParam,
                                  float augmentationParam, float brightnessParam, Map<String, Float> extraParams,
                           int mouthPercent);

    void setMirror(boolean mirror);
    void setExposure(int index, boolean autoMode);
    void setAutoFocus(boolean auto);
    void setFaceDetection(boolean enabled);
    void bindActivity(Activity activity);
    void setFaceUListener(UseFaceUListener faceUFaceInfo);
    void setSoundEnabled(boolean enabled);
    void setParameter(String key, String value);
    void setPaused(boolean paused);
    int getCameraFacing();
    int getCameraOrientation();

    /**
     * Registered through setSwitchCameraListener. onCameraSwitched carries no arguments, so a
     * listener can query the controller, for example with getCameraFacing, to learn which camera
     * is now active.
     */
    interface ISwitchCamemaListener{
        void onCameraSwitched();
    }
}
