/*
 * Runs the AwLightingApi effect as a preprocess render stage. It takes the first source surface's
 * texture as input and draws into the pre-framebuffer. onInit creates and initializes the api, and
 * onDraw uses it each frame. onRelease destroys it and clears the reference. On every frame,
 * onDraw pulls the mask, its size, the rotation and the flip mode from the listener, so the
 * listener must answer from the render thread's point of view.
 */
package com.syronix;

import com.syronix.awlighting.AwLightingApi;
import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLUtils;
import com.bribenor.PreprocessBaseRender;
import com.bribenor.SourceBaseSurface;

public class AwLightingPreprocessBaseRender extends PreprocessBaseRender {
    public static final String TAG = "BaseRender.AwLightingPreprocessBaseRender";

    public AwLightingListener listener;

    public float level = 1.f;

    public interface AwLightingListener {
        boolean isMaskEnabled();
        int getRotation();
        int getFlipMode();
        int getMaskWidth();
        int getMaskHeight();
        byte[] getMask();
    }

    public final float[] textureMatrix = new float[16];

    public AwLightingPreprocessBaseRender(AwLightingListener listener) {
        this.listener = listener;
    }

    public void setLevel(float level) {
        // Calls from any thread other than the work thread are logged and dropped, leaving the
        // level unchanged.
        if (getWorkThread() != Thread.currentThread()) {
            LogDebug.e(TAG, "setLevel() error! (getWorkThread() != Thread.currentThread())");
            return;
        }

        // Clamped to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.0.
        this.level = Math.min(Math.max(level, 0.0F), 1.0F);
    }


    public AwLightingApi awLightingApi;

    @Override
    public void onDraw() {
        // Without a listener the frame is skipped entirely.
        if (this.listener == null) {
            return;
        }

        final byte[] mask = this.listener.getMask();
        final int width = this.listener.getMaskWidth();
        final int height = this.listener.getMaskHeight();

        //上一个源
        final SourceBaseSurface surface = mSourceBaseSurfaces[0];
        final int textureId = surface.getTextureID();
        // Refreshed each frame into the shared textureMatrix array, which drawFrame then receives.
        surface.getTextureMatrix(textureMatrix);

        final int rotation = this.listener.getRotation();
        final int flipMode = this.listener.getFlipMode();
        final boolean isOESTexture = (surface.getTextureType() == BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES);

        // 更换蒙版
        if (this.listener.isMaskEnabled() && mask != null) {
            awLightingApi.setLevel(this.level);
            awLightingApi.setMask(mask, width, height);
        } else {
            // The level field itself is untouched, so the chosen level applies again once a mask
            // is enabled and present.
            awLightingApi.setLevel(0.f);
            awLightingApi.setMask(null, 0, 0);
        }

        awLightingApi.drawFrame(textureId, textureMatrix, rotation, flipMode, mPreFramebufferWidth, mPreFramebufferHeight, getPreFramebufferID(), isOESTexture);
    }

    @Override
    public void onInit() {
        awLightingApi = new AwLightingApi();
        int result = awLightingApi.init();
        if (result != 0) {
            // A non-zero result is only logged; the instance stays assigned and onDraw keeps using
            // it.
            LogDebug.e(TAG, "onInit() error!  mAwLightingApi.init() = " + result);
        }
    }

    @Override
    public void onRelease() {
        if (awLightingApi != null) {
            awLightingApi.destroy();
            // Clearing the reference makes a second release a no-op.
            awLightingApi = null;
        }
    }
}
