/*
 * Holds one external GL texture, the SurfaceTexture that streams frames into it, and the 16-float
 * transform matrix for those frames. createSurfaceTexture builds the pair, and each frame callback
 * refreshes the matrix before forwarding. updateFrame latches the newest frame into the texture,
 * and release frees both so creation can run again.
 */
package com.bralefen.render.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.bribenor.BaseGLUtils;

/**
 * textureId & surfaceTexture 管理类
 */
public class TextureHolder {
    public int textureId = -1;
    public SurfaceTexture surfaceTexture;
    public float[] transformMatrix = new float[16];


    public void createSurfaceTexture(final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        // The -1 sentinel makes repeat calls no-ops, so a listener passed while a texture already
        // exists is never installed.
        if (textureId == -1) {
            textureId = BaseGLUtils.genTextures(1, BaseGLUtils.TextureType.TEXTURE_EXTERNAL_OES)[0];
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
                    // The matrix is written into the same held array, so references obtained
                    // earlier see the new values.
                    surfaceTexture.getTransformMatrix(matrixOf(TextureHolder.this));
                    if (onFrameAvailableListener != null) {
                        onFrameAvailableListener.onFrameAvailable(surfaceTexture);
                    }
                }
            });
        }
    }

    /**
     * Resetting textureId to -1 afterwards re-arms createSurfaceTexture.
     */
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
    }

    public void updateFrame() {
        if (surfaceTexture != null) {
            // updateTexImage must run on the thread that owns the GL context the texture was
            // generated in.
            surfaceTexture.updateTexImage();
        }
    }

    public static float[] matrixOf(final TextureHolder textureHolder) {
        return textureHolder.transformMatrix;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public int getTextureId() {
        return textureId;
    }
}
