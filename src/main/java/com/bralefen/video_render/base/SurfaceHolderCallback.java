/*
 * Bridges SurfaceView holder events and TextureView lifecycle events to a BaseGLRenderer, always
 * identifying the screen by the surface object given at construction. Creation or availability
 * attaches the native surface, and size events update its dimensions. Destruction detaches it by
 * passing null, logging any failure instead of propagating it.
 */
package com.bralefen.video_render.base;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.bralefen.video_render.ISurfaceHolderCallBack;
import com.bribenor.BaseGLRenderer;

public class SurfaceHolderCallback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public BaseGLRenderer renderer;
    public Object surface;
    /**
     * Optional. Only onSurfaceTextureAvailable notifies it, after the renderer already has the
     * texture and its size.
     */
    public ISurfaceHolderCallBack callback;

    public SurfaceHolderCallback(BaseGLRenderer renderer, Object surface) {
        this.renderer = renderer;
        this.surface = surface;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderer.setScreenSurface(surface, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.setScreenSurfaceSize(surface, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try{
            renderer.setScreenSurface(surface, null);
        }catch (Exception e){
            Log.e("render", "onSurfaceTextureDestroyed", e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        renderer.setScreenSurface(surface, surfaceTexture);
        renderer.setScreenSurfaceSize(surface, width, height);
        if(callback != null){
            callback.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        renderer.setScreenSurfaceSize(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try{
            renderer.setScreenSurface(surface, null);
        }catch (Exception e){
            Log.e("render", "onSurfaceTextureDestroyed", e);
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // its release to other code.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Re-registers the same texture on every new frame, repeating what
        // onSurfaceTextureAvailable already did.
        renderer.setScreenSurface(surface, surfaceTexture);
    }

    public void setCallback(ISurfaceHolderCallBack callback) {
        this.callback = callback;
    }
}
