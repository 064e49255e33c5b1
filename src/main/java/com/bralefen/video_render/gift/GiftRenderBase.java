/*
 * Base for gift animations that play into one source surface and are composited onto several
 * destination surfaces. Callers first call setup with a listener and destination list, then
 * startPlay. Each subclass implements startPlay by creating the surface and, on success, calling
 * addToTargets. addToTargets links the source to each destination through the engine's GL
 * renderer, applies each viewport, then reports to the listener. release and the subclasses'
 * end-state handling return the surface to the renderer and clear the field, so a null surface
 * means nothing is playing.
 */
package com.bralefen.video_render.gift;

import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;
import com.bribenor.BaseRender;
import com.bribenor.BaseSurface;
import com.bribenor.SourceBaseSurface;
import com.bribenor.SurfaceTextureBaseSurface;

import java.util.List;

public abstract class GiftRenderBase {
    public SurfaceTextureBaseSurface surface = null;
    public List<DestSurfaceInfo> destSurfaces;
    public static final String TAG = "GiftRenderBase";
    public GiftListener listener;

    /**
     * One destination: the surface to draw on, how the gift is fitted, and the viewport rectangle
     * within that surface.
     */
    public static class DestSurfaceInfo {
        public DestSurfaceInfo(BaseSurface destSurface, BaseRender.DisplayMode displayMode,
                               int viewPortX, int viewPortY, int viewPortWidth, int viewPortHeight) {
            this.surface = destSurface;
            this.displayMode = displayMode;
            this.viewPortX = viewPortX;
            this.viewPortY = viewPortY;
            this.viewPortWidth = viewPortWidth;
            this.viewPortHeight = viewPortHeight;
        }

        public BaseSurface surface;
        public BaseRender.DisplayMode displayMode;
        public int viewPortX;
        public int viewPortY;
        public int viewPortWidth;
        public int viewPortHeight;

        @Override
        public String toString() {
            return "DestSurfaceInfo{" +
                    "destSurface=" + surface +
                    ", displayMode=" + displayMode +
                    ", viewPortX=" + viewPortX +
                    ", viewPortY=" + viewPortY +
                    ", viewPortWidth=" + viewPortWidth +
                    ", viewPortHeight=" + viewPortHeight +
                    '}';
        }
    }

    public abstract boolean startPlay(String dirPath, int sequenceId);

    /**
     * Does nothing here; GiftRenderH264 overrides it. release calls it before freeing the surface.
     */
    public void setLooping(boolean looping){

    }

    public void addToTargets() {
        if (destSurfaces == null) {
            return;
        }
        for (DestSurfaceInfo dest : destSurfaces) {
            if (dest == null) {
                continue;
            }
            if (dest.surface != null) {
                // A null result ends the loop, so later destinations are skipped, but the listener
                // callbacks below still run.
                BaseRender baseRender = VideoRenderEngine.INSTANCE.getGlRenderer().addBaseRender(surface, dest.surface, true);
                if (baseRender == null) {
                    break;
                }
                LivingLog.logDebug(TAG, "addToTarget dest="+dest+"  this="+this.toString());
                surface.setViewportOnTarget(dest.surface, dest.displayMode, dest.viewPortX, dest.viewPortY,
                        dest.viewPortWidth, dest.viewPortHeight);
            }
        }
        if(listener != null){
            // onAddedToTargets runs on the calling thread, while onShowStart is posted to the main
            // handler and runs later.
            listener.onAddedToTargets();
        }
        VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowStart();
                }
            }
        });
    }

    public void setup(GiftListener listener, List<DestSurfaceInfo> dests){
        this.listener = listener;
        destSurfaces = dests;
    }

    public void release() {
        // The Exception is created only so the log records the call stack of each release.
        LivingLog.logError("GIFT", "release", new Exception("log"));
        if(surface != null){
            setLooping(true);
            VideoRenderEngine.INSTANCE.getGlRenderer().releaseBaseSurface(surface);
            surface = null;
        }
    }

    public void setVisibleOnTarget(BaseSurface dest, boolean visible){
        if(surface == null){
            return;
        }
        surface.setVisibleOnTarget(dest, visible);
    }

    public void setTopOnTarget(BaseSurface dest){
        if(surface == null){
            return;
        }
        surface.setZOrderAtTheTopOfTarget(dest);
    }

    /**
     * Returns the field as a SourceBaseSurface. It is null before startPlay succeeds and after
     * release.
     */
    public SourceBaseSurface getSurface(){
        return surface;
    }
}
