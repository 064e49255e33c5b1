// Stand-in for the Qihoo 360 video-cloud player (not served; the real one decodes natively):
// plays nothing. prepareAsync reports prepared on the main looper, start marks it playing and
// tells the display to render; stop and release end that.
package com.qihoo.videocloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

import java.util.Map;

public class QHVCPlayer implements IQHVCPlayerAdvanced {

    private final Handler main = new Handler(Looper.getMainLooper());
    private ILiveCloudDisplay display;
    private OnPreparedListener preparedListener;
    private String source;
    private boolean playing, released, muted;

    public QHVCPlayer(Context context) {
    }

    @Override
    public void setDisplay(ILiveCloudDisplay display) {
        this.display = display;
    }

    @Override
    public void setDataSource(int sourceType, String sn, String channelId, String usign, Map<String, Object> options) {
        source = sn;
    }

    @Override
    public void setDataSource(int sourceType, String url, String channelId) {
        source = url;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The info, video-size and audio-volume listeners are dropped and never called, whereas the
     * real player reports these events during playback.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnAudioVolumeListener(OnAudioVolumeListener listener, long interval) {
    }

    @Override
    public void prepareAsync() {
        main.post(() -> {
            if (!released && source != null && preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (!released && !playing) {
            playing = true;
            if (display != null) display.startRender();
        }
    }

    @Override
    public void stop() {
        if (playing) {
            playing = false;
            if (display != null) display.stopRender();
        }
    }

    @Override
    public void release() {
        stop();
        released = true;
    }

    @Override
    public boolean isPaused() {
        return !playing;
    }

    /**
     * Mute is only recorded, since this player produces no sound.
     */
    @Override
    public void setMute(boolean mute) {
        muted = mute;
    }
}
