// Stand-in for the Qihoo 360 video-cloud player (not served; the real one is native).
package com.qihoo.videocloud;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

import java.util.Map;

public interface IQHVCPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        void onInfo(int handle, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int handle, int width, int height);
    }

    void setDisplay(ILiveCloudDisplay display);

    void setDataSource(int sourceType, String sn, String channelId, String usign, Map<String, Object> options);

    void setDataSource(int sourceType, String url, String channelId);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void prepareAsync();

    void start();

    void stop();

    void release();

    boolean isPaused();

    void setMute(boolean mute);
}
