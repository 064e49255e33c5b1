/*
 * Minimal playback contract: set a source string, then play, pause or stop.
 */
package com.bralefen.video_render.base;

public interface IVideoPlayControl {
    void setSource(String source);
    void play() ;
    void pause() ;
    void stop() ;
}
