/*
 * Playback controls for gift video surfaces: mute, video info and its comparison, state listener,
 * start and pause, duration and looping.
 */
package com.bralefen.video_render.gift;

import com.bralefen.info.H5PlayVideoInfo;

public interface IH5PlayContorlInterface {
    void setMute2(boolean mute);
    void setVideoInfo(H5PlayVideoInfo videoInfo);
    boolean isSameInfo(H5PlayVideoInfo videoInfo);
    int pause2();
    void setStateListener(IH5PlayStateListener stateListener);
    int start2();
    int getDuration();
    void setLooping(boolean looping);
}
