/*
 * Callback contract for a camera-driven preview: notifications for camera open, error and close,
 * preview size with its frame-rate range, rotation, front or back camera, and preview start and
 * stop, plus face events; processFrame receives a raw frame with its size and timestamp and
 * returns a byte array.
 */
package com.bralefen.video_render.manager;

public interface LiveCameraManagerCallback {
    // 相机状态回调
    public abstract void onOpenCameraSuccess();

    public abstract void onCameraError(int error);

    public abstract void onCameraClosed();

    public abstract void onPreviewSizeChanged(int previewWidth, int previewHeight,
                                              int previewFpsRangeMax, int previewFpsRangeMin);

    public abstract void onRotationChanged(int rotation);

    public abstract void onFrontCameraChanged(boolean isFrontCamera);

    public abstract void onPreviewStarted();

    public abstract void onPreviewStopped();

    public abstract byte[] processFrame(byte[] videoData, int width, int height, long timestamp);
    // ----------------------------

    // 其他回调

    public abstract void onFaceFind(boolean isFind);
    public abstract void onFaceTrackingChanged(boolean enable);
}
