/*
 * Extends SGPlayerInfo with the file's total duration, video size and rotation, which PlayerUtils
 * copies from MediaInfoQuery. The fields are public, so they can be set directly or through the
 * setters.
 */
package com.bralefen.audio;

import com.aldania.player.SGPlayerInfo;

public class SGPlayerInfoEx extends SGPlayerInfo {

    /**
     * PlayerUtils stores milliseconds here.
     */
    public long mediaDuration;

    public int videoWidth;
    public int videoHeight;

    public int rotation;

    public long getMediaDuration() {
        return mediaDuration;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
