/*
 * Plays a gift through an H264VideoBaseSurface opened from a URL path. startPlay normalizes the
 * path, drops any previous surface, opens a new one with videoListener and attaches it to the
 * destinations. When the surface reports an end state, the listener is told of success or failure
 * on the reporting thread, and the surface is released later on the render thread. autoPlay is
 * both what setLooping stores and the value passed to setMute2, so it applies to the current
 * surface and to the next one created.
 */
package com.bralefen.video_render.gift;

import android.util.Log;

import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;
import com.bralefen.video_render.utils.RenderConfig;
import com.bribenor.Video2BaseSurface;

import kotlin.Unit;

public class GiftRenderH264 extends GiftRenderBase {
    public static final String TAG2 = "GiftRenderH264";

    @Override
    public void setLooping(boolean looping) {
        autoPlay = looping;
        if (surface != null && surface instanceof H264VideoBaseSurface) {
            H264VideoBaseSurface h264VideoBaseSurface = (H264VideoBaseSurface) surface;
            h264VideoBaseSurface.setMute2(looping);
        }
    }

    public boolean autoPlay = true;
    public Video2BaseSurface.Video2BaseSurfaceListener videoListener =
            new Video2BaseSurface.Video2BaseSurfaceListener() {
                @Override
                public void onVideoStateChanged(Video2BaseSurface surface2, int status, int errorCode) {
                    if (status != 0) {
                        Log.e(TAG2, "gift show error=" + errorCode);
                        LivingLog.logMessage("gift show error=" + errorCode);
                        if (listener != null) {
                            listener.onShowFailed();
                        }
                    } else {
                        if(listener != null){
                            listener.onShowSuccessed();
                        }
                    }
                    // release the finished surface on the render thread
                    VideoRenderEngine.INSTANCE.queueRenderTask(() -> {
                        // Comparing against surface2 stops an older surface's report from
                        // releasing a surface created by a later startPlay. When surface2 is null,
                        // as on the init failure path, nothing is released.
                        if (surface != null && surface == surface2) {
                            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
                            surface = null;
                        }
                        // queueRenderTask takes a Kotlin function, so the lambda must return Unit.
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onFirstFrame() {
                    LivingLog.logDebug(TAG2, "onFirstFrame");
                }
            };

    @Override
    public boolean startPlay(String urlPath, int sequenceId) {
        // For example, "gifts/rose" becomes "gifts/rose/", while "gifts/rose/" is kept as is.
        if(urlPath.endsWith("/") == false){
            urlPath += "/";
        }
        if(surface != null){
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
        }
        H264VideoBaseSurface h264VideoBaseSurface = new H264VideoBaseSurface(RenderConfig.getAppContext(), VideoRenderEngine.handler);
        surface = h264VideoBaseSurface;
        h264VideoBaseSurface.setMute2(autoPlay);
        int ret = h264VideoBaseSurface.openUrlWithListener(urlPath, sequenceId, videoListener);
        if(ret < 0){
            Log.e(TAG2, "h264BaseSurface.init error " + ret + "   " + urlPath);
            LivingLog.logWithTag(TAG2, "showGift32" + "GiftRenderH264.init error " + ret + "   " + urlPath);
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
            // Reuses the normal end-state path so the listener gets onShowFailed. The surface
            // field is already null, so the queued release finds nothing to free.
            videoListener.onVideoStateChanged(null, -1,
                    ret);
            return false;
        }
        addToTargets();
        return true;
    }
}
