/*
 * Plays a gift as a PNG sequence through a PNGListBaseSurface. startPlay replaces any current
 * surface with a fresh one, wires it to a shared listener and attaches it to the destinations.
 * End-state reports then go through notifyState, which informs the listener on the main thread and
 * queues the surface's release on the render thread. Unlike the video variants, startPlay passes
 * the path to init unchanged.
 */
package com.bralefen.video_render.gift;

import android.util.Log;

import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;
import com.bribenor.PNGListBaseSurface;
import com.bribenor.PicturesBaseSurface;

import kotlin.Unit;

public class GiftRenderPngList extends GiftRenderBase {
    public static final String TAG3 = "GiftRenderPngList";
    /**
     * Created on the first startPlay and reused for every later surface.
     */
    public PicturesBaseSurface.PicturesBaseSurfaceListener pngListener = null;

    @Override
    public boolean startPlay(String urlPath, int sequenceId) {
        if (pngListener == null) {
            pngListener = new PicturesBaseSurface.PicturesBaseSurfaceListener() {
                @Override
                public void onPicturesStateChanged(PicturesBaseSurface picturesBaseSurface, int status, int errorCode) {
                    // Reports from any surface other than the current one are ignored, so a
                    // replaced surface cannot fire callbacks for the new playback.
                    if ((Object) picturesBaseSurface != surface) {
                        return;
                    }
                    GiftRenderPngList.this.notifyState(status, errorCode);
                }
            };
        }
        if(surface != null){
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
        }
        PNGListBaseSurface pngListBaseSurface = new PNGListBaseSurface();
        surface = pngListBaseSurface;
        int ret = pngListBaseSurface.init(urlPath, sequenceId, pngListener);
        if (ret < 0) {
            Log.e(TAG3, "pngListBaseSurface.init error " + ret + "   " + urlPath);
            LivingLog.logWithTag(TAG3, "showGift33" + "pngListBaseSurface.init error " + ret + "   " + urlPath);
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
            // surface is already null here, so notifyState only posts onShowFailed and queues a
            // release that does nothing.
            notifyState(-1, ret);
            return false;
        }
        addToTargets();
        return true;
    }

    /**
     * Frees the surface only if it is still the one captured by notifyState. A null target, or a
     * surface replaced since then, is left alone.
     */
    private Unit releaseSurface(Object target) {
        if (surface != null && surface == target) {
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
        }
        return Unit.INSTANCE;
    }

    /**
     * Listener callbacks are posted to the main handler. The release is queued on the render
     * thread for both outcomes and drops the surface that was current when the state was reported.
     */
    public final void notifyState(int status, int errorCode) {
        if (status != 0) {
            LivingLog.logMessage("gift show error=" + errorCode);
            VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShowFailed();
                    }
                }
            });
        } else {
            VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                    listener.onShowSuccessed();
                    }
                }
            });
        }

        // Captured now because the field may change before the render task runs.
        final Object target = surface;
        VideoRenderEngine.INSTANCE.queueRenderTask(() -> releaseSurface(target));
    }

}
