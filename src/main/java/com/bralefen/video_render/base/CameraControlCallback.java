/*
 * Callbacks reporting camera readiness, preview size, focus and flash changes.
 */
package com.bralefen.video_render.base;

public interface CameraControlCallback {
    void onCameraReady(boolean isFront);
    void onPreviewSizeChanged(int width, int height);
    void onFocusChanged(boolean success);
    void onFlashChanged(boolean on);
}
