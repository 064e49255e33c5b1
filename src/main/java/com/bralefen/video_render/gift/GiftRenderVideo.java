/*
 * Plays a gift through a VideoBaseSurface in the same sequence as the H264 variant, without mute
 * handling. startPlay appends a trailing slash when one is missing, frees the previous surface,
 * initializes a new one with videoListener and attaches it to the destinations. End-state reports
 * call the listener directly on the reporting thread, then release the surface on the render
 * thread.
 */
package com.bralefen.video_render.gift;

import android.util.Log;

import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;
import com.bribenor.VideoBaseSurface;

import kotlin.Unit;

public class GiftRenderVideo extends GiftRenderBase {
    public static final String TAG4 = "GiftRenderVideo";
    @Override
    public boolean startPlay(String urlPath, int sequenceId) {
        if (urlPath.endsWith("/") == false) {
            urlPath += "/";
        }
        if(surface != null){
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
        }
        VideoBaseSurface videoBaseSurface = new VideoBaseSurface();
        surface = videoBaseSurface;
        // videoListener is set by a field initializer, so it already exists when startPlay runs
        // even though it is declared below.
        int ret = videoBaseSurface.init(urlPath, sequenceId, videoListener);
        if (ret < 0) {
            Log.e(TAG4, "videoBaseSurface.init error " + ret + "   " + urlPath);
            LivingLog.logWithTag(TAG4, "showGift33" + "videoBaseSurface.init error " + ret + "   " + urlPath);
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
            // A null surface and status -1 send onShowFailed through the usual path; the queued
            // release finds no surface to free.
            videoListener.onVideoStateChanged(null, -1, ret);
            return false;
        }
        addToTargets();
        return true;
    }

    public VideoBaseSurface.VideoBaseSurfaceListener videoListener =
            new VideoBaseSurface.VideoBaseSurfaceListener() {
                @Override
                public void onVideoStateChanged(VideoBaseSurface surface2, int status, int errorCode) {
                    if (status != 0) {
                        Log.e(TAG4, "gift show error=" + errorCode);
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
                        // Only the surface that reported is freed, so a surface started by a later
                        // startPlay is kept.
                        if (surface != null && surface == surface2) {
                            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
                            surface = null;
                        }
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onFirstFrame() {
                    LivingLog.logDebug(TAG4, "onFirstFrame");
                }
            };
}
