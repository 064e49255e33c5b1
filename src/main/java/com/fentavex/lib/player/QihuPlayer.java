/*
 * Wraps one SDK player at a time for audio, video or plain URL playback. Each start method stores
 * its source identifiers, builds a fresh SDK player, registers listeners, sets the data source and
 * calls `prepareAsync`. The prepared callback then starts playback. Video and URL paths attach the
 * PlayerView's texture view when one is set; the audio path uses a display that does nothing.
 * `setPlayerView` and `setAudioVolumeListener` take effect only if called before a start method,
 * since their fields are read when the player is built. `stop` releases the SDK player and clears
 * `player`, `sn` and `usign`.
 */
package com.fentavex.lib.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.player.view.PlayerView;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;

import java.util.HashMap;
import java.util.Map;

public class QihuPlayer {
    public static final String TAG = "QihuPlayer";

    public Context context;
    public IQHVCPlayerAdvanced player;
    /**
     * Bound to the looper of the thread that constructs this object; video-size updates are posted
     * here.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public String url;
    public PlayerView playerView;

    /**
     * Read only in `bindListeners`, so a change applies to the next player created; the interval
     * defaults to 500.
     */
    public IQHVCPlayerAdvanced.OnAudioVolumeListener audioVolumeListener;
    public long volumeInterval = 500;
    public String sn;
    public String usign;
    public String bizType;

    public QihuPlayer(Context context) {

        this.context = context;
    }

    /**
     * Stops playback, then clears the context; `playerView` and the listener fields stay set.
     */
    public void release() {
        stop();
        context = null;
    }

    /**
     * With no PlayerView, or a PlayerView without a texture view, the new player gets no display
     * set here.
     */
    public final void createPlayer() {
        player = new QHVCPlayer(context);

        if (playerView != null && playerView.textureView != null) {
            playerView.textureView.onPlay();
            playerView.textureView.setPlayer(player);
            // 设置绘图表面，TextureView 方式
            player.setDisplay(playerView.textureView);
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it registers the prepared, info, video-size
     * and audio-volume callbacks on the current `player`.
     */
    public final void bindListeners() {
        if (player == null) {
            return;
        }

        player.setOnPreparedListener(new IQHVCPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback begins only here, once asynchronous preparation has finished.
                player.start();
            }
        });

        player.setOnInfoListener(new IQHVCPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra, int Progress) {
                // Only two `extra` codes are handled. On 2010 the texture view renders, but only
                // if the player is not paused; on 2014 its surface is paused. Other codes are
                // ignored.
                if (extra == 2010) {
                    if (playerView != null && playerView.textureView != null) {
                        if (player != null && !player.isPaused()) {
                            playerView.textureView.render_proc(1, 0);
                        }
                    }
                } else if (extra == 2014) {
                    if (playerView != null && playerView.textureView != null) {
                        playerView.textureView.pauseSurface();
                    }
                }
            }
        });

        player.setOnVideoSizeChangedListener(new IQHVCPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int i, int width, int height) {
                // The view updates go through `handler`, so they run on the constructing thread's
                // looper and not on the thread that called back.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerView != null && playerView.textureView != null) {
                            playerView.textureView.setDisplayMode(0);
                            playerView.textureView.setTranslate(0, 0);
                            playerView.textureView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });
        // Uses whatever listener and interval were stored before this call; a null listener is
        // passed through as is.
        player.setOnAudioVolumeListener(audioVolumeListener, volumeInterval);

    }

    /**
     * Does nothing before a player exists. The mute state is not stored, so a player created later
     * does not inherit it.
     */
    public void setMute(boolean isMuted) {
        if (player == null) {
            return;
        }
        player.setMute(isMuted);
    }


    /**
     * 设置音量监听器，播放器创建时生效
     *
     * @param volumeListener 音量监听器
     * @param interval       监听器回调间隔
     */
    public void setAudioVolumeListener(IQHVCPlayerAdvanced.OnAudioVolumeListener volumeListener, long interval) {
        this.audioVolumeListener = volumeListener;
        this.volumeInterval = interval;
    }

    /**
     * The live methods (`startAudioLivePlay`, `startVideoLivePlay`, `playLiveUrl`) pass source 0;
     * the matching Vod methods pass 1.
     */
    public void startAudioLivePlay(String sn, String usign, String bizType) {
        this.sn = sn;
        this.usign = usign;
        this.bizType = bizType;
        prepareAudio(0);

        Zlog.info("BizLink", "startAudioLivePlay:sn:" + sn + " usign:" + usign);
    }

    public void prepareAudio(int sourcefrom) {
        // Builds the player directly rather than through `createPlayer`, so any PlayerView is left
        // untouched.
        player = new QHVCPlayer(context);
        // 纯音频播放，不需要绘图表面
        player.setDisplay(new ILiveCloudDisplay() {
            @Override
            public void setHandle(long handle) {

            }

            @Override
            public void startRender() {

            }

            @Override
            public void stopRender() {

            }
        });
        // Extra options set decode mode 10 and an audio stream type for the SDK data source.
        Map<String, Object> otherParams = new HashMap<>();
        otherParams.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 10);
        otherParams.put("com.qihoo.videocloud.QHVCPlayer.streamType", "audio");
        // An empty or null `bizType` becomes "live_umi" and is written back to the field. The
        // video path applies no such default.
        if (TextUtils.isEmpty(bizType)) {
            bizType = "live_umi";
        }
        player.setDataSource(sourcefrom, sn, bizType, usign, otherParams);
        // Listeners are bound before `prepareAsync`, so the prepared callback is in place when
        // preparation completes.
        bindListeners();
        player.prepareAsync();
    }

    public void startAudioVodPlay(String sn, String usign, String bizType) {
        this.sn = sn;
        this.usign = usign;
        this.bizType = bizType;
        prepareAudio(1);
    }

    public void startVideoLivePlay(String sn, String usign, String bizType) {
        this.sn = sn;
        this.usign = usign;
        this.bizType = bizType;
        prepareVideo(0);
    }

    public final void prepareVideo(int sourcefrom) {
        createPlayer();
        bindListeners();
        // The video path passes an empty options map, unlike the audio path.
        HashMap<String, Object> otherParams = new HashMap<>();
        player.setDataSource(sourcefrom, sn, bizType, usign, otherParams);
        player.prepareAsync();
    }

    public String getUrl() {
        return url;
    }

    public String getSn() {
        return sn;
    }

    public final void prepareUrlSource(int sourcefrom) {
        createPlayer();
        bindListeners();
        // URL sources always use the fixed business type "live_umi".
        player.setDataSource(sourcefrom, url, "live_umi");
        player.prepareAsync();
    }

    public void playVodUrl(String url) {
        this.url = url;
        prepareUrlSource(1);
    }

    public void startVideoVodPlay(String sn, String usign, String bizType) {
        this.sn = sn;
        this.usign = usign;
        this.bizType = bizType;
        prepareVideo(1);
    }

    public void playLiveUrl(String url) {
        this.url = url;
        prepareUrlSource(0);
    }

    /**
     * Can be called when nothing is playing. Rendering stops first, then the SDK player is stopped
     * and released. `url` and `bizType` are kept, while `sn` and `usign` are cleared.
     */
    public void stop() {
        Zlog.info("BizLink", "stopPlay:sn:" + sn + " usign:" + usign);
        if (playerView != null && playerView.textureView != null) {
            playerView.textureView.stopRender();
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        sn = null;
        usign = null;
    }

    public void setPlayerView(PlayerView view) {
        this.playerView = view;
    }
}
