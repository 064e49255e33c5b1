// Stand-in for the Qihoo 360 video-cloud player (not served).
package com.qihoo.videocloud;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {

    interface OnAudioVolumeListener {
        void onAudioVolume(int handle, int volume);
    }

    void setOnAudioVolumeListener(OnAudioVolumeListener listener, long interval);
}
