/*
 * Plays an H.264 gift video through a QHVCPlayer that draws onto a SurfaceTexture, and exposes
 * mute, pause, start and looping through IH5PlayContorlInterface. The inherited surface drives
 * playback through playerInterface. Its setDataSource reaches openDataSource, which creates the
 * player lazily and attaches the listener fields; restart and stop tear the player down through
 * releasePlayer. Player callbacks go out to playerListener, while state changes from the base
 * surface reach stateListener together with videoInfo. The sourceSet and paused flags, the
 * viewport size and surfaceTexture are shared between player callbacks and control methods, which
 * is why releasePlayer resets both flags whenever the player is dropped.
 */
package com.bralefen.video_render.gift;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;

import com.bralefen.info.H5PlayVideoInfo;
import com.bralefen.video_render.VideoRenderSurfaceViewPlugin;
import com.bralefen.video_render.player.QHVCPlayerCache;
import com.bralefen.video_render.utils.LivingLog;
import com.bralefen.video_render.utils.PPIOH264Manager;
import com.bribenor.Video2BaseSurface;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;

import java.util.HashMap;
import java.util.Map;

public class H264VideoBaseSurface extends Video2BaseSurface implements ILiveCloudDisplay, IH5PlayContorlInterface {
    public static final String BIZ_TYPE = "short_video_bralefen";
    public static final String TAG = "H264VideoBaseSurface";
    /**
     * Created lazily by createPlayer and set back to null by releasePlayer, so every use elsewhere
     * is guarded by a null check.
     */
    public QHVCPlayer player;
    public long handle = 0;
    /**
     * When true, completion seeks back to 0 instead of notifying playerListener; releasePlayer
     * clears it.
     */
    public boolean looping = false;
    public Context context = null;
    public Handler handler = null;
    /**
     * Last texture passed to setSurface; it is re-sent when info code 2010 arrives and released in
     * release().
     */
    public SurfaceTexture surfaceTexture = null;
    /**
     * Filled from onVideoSizeChanged and applied as the player viewport before each setSurface
     * call; it stays 0 until the player reports a size.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    /**
     * True from openDataSource until releasePlayer, and pause only acts while it is set.
     */
    public boolean sourceSet = false;
    /**
     * Stops pause from running twice; start, openDataSource and releasePlayer clear it.
     */
    public boolean paused = false;
    public PlayerListener playerListener;

    public H264VideoBaseSurface(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Passes url, waterMark and this object's playerInterface, handler and surfaceListener to the
     * inherited initWithUrl and returns its result code unchanged.
     */
    public int openUrl(String url, int waterMark, boolean surfaceFirst) {
        int ret;
        if (surfaceFirst) {
            ret = initWithUrl(url, waterMark, playerInterface, handler, surfaceListener);
        } else {
            ret = initWithUrl(url, waterMark, playerInterface, handler, surfaceListener);
        }
        return ret;
    }

    /**
     * Goes through the inherited init with a caller-supplied listener in place of surfaceListener.
     */
    public int initWithListener(String url, int waterMark, Video2BaseSurfaceListener listener) {
        return init(url, waterMark, playerInterface, handler, listener);
    }

    /**
     * Maps base surface state changes to stateListener: newState 0 is reported as completion and
     * any other value as an error carrying paramInt, with videoInfo attached in both cases.
     */
    public Video2BaseSurfaceListener surfaceListener = new Video2BaseSurfaceListener() {

        @Override
        public void onFirstFrame() {

        }

        @Override
        public void onVideoStateChanged(Video2BaseSurface surface, int newState, int paramInt) {
            if (newState != 0) {
                LivingLog.logMessage("gift show error=" + paramInt);
                if (stateListener != null) {
                    stateListener.onError(videoInfo, paramInt);
                }
            } else {
                if (stateListener != null) {
                    stateListener.onComplete(videoInfo);
                }
            }
        }
    };

    /**
     * Player operations called by the base surface; each forwards to the current QHVCPlayer when
     * one exists and keeps sourceSet, paused and looping in step.
     */
    public Video2BaseSurface.PlayerInterface playerInterface = new Video2BaseSurface.PlayerInterface() {

        // Remembered by setDataSource so that restart can reopen the same url after the player is
        // released.
        public String dataSource = null;

        @Override
        public void pause() {
            // Skipped when no source is open or playback is already paused, so paused only flips
            // after a real player.pause call.
            if (sourceSet && !paused) {
                if (H264VideoBaseSurface.this.player != null) {
                    H264VideoBaseSurface.this.player.pause();
                    paused = true;
                }
            }
        }

        @Override
        public void prepareAsync() {
            if (H264VideoBaseSurface.this.player != null) {
                H264VideoBaseSurface.this.player.prepareAsync();
            }
        }

        @Override
        public void restart() {
            // releasePlayer nulls the player and clears sourceSet, then setDataSource builds a
            // fresh player through openDataSource before prepareAsync runs on it.
            releasePlayer();
            setDataSource(dataSource);
            if (H264VideoBaseSurface.this.player != null) {
                H264VideoBaseSurface.this.player.prepareAsync();
            }
        }

        @Override
        public boolean setDataSource(String url) {
            dataSource = url;
            boolean ret = openDataSource(url);
            return ret;
        }

        @Override
        public boolean setSurface(SurfaceTexture texture) {
            // The texture is stored even when no player exists yet, so a later player can receive
            // it.
            surfaceTexture = texture;
            try {
                if (H264VideoBaseSurface.this.player != null) {
                    // The viewport is set first so the player draws at the latest video size;
                    // "h264" is passed as the command string of setSurface, as sendCommand does
                    // with "query" and "pause".
                    H264VideoBaseSurface.this.player.setSurfaceViewport(0, 0,
                            viewportWidth, viewportHeight);
                    H264VideoBaseSurface.this.player.setSurface("h264", texture);
                }
            } catch (Exception e) {
                LivingLog.logError(TAG, "setSurface", e);
            }
            return false;
        }

        @Override
        public void start() {
            if (H264VideoBaseSurface.this.player != null) {
                H264VideoBaseSurface.this.player.start();
                // paused is cleared only when a player actually started.
                paused = false;
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public void setListener(PlayerListener listener) {
            playerListener = listener;
        }

        @Override
        public void setLooping(boolean enable) {
            // Only the flag changes here; completionListener reads it when each playback ends.
            looping = enable;
        }

        @Override
        public void stop() {
            // Releasing fully means a later start does nothing until setDataSource creates a new
            // player.
            releasePlayer();
        }

    };

    /**
     * Creates the player if needed, resolves the url and hands it to the player with custom
     * config, then attaches every listener field. sourceSet becomes true on entry, whatever the
     * outcome.
     */
    public final boolean openDataSource(String url) {
        sourceSet = true;
        createPlayer();
        if (H264VideoBaseSurface.this.player != null) {
            // The player renders through this object as its ILiveCloudDisplay.
            H264VideoBaseSurface.this.player.setDisplay(H264VideoBaseSurface.this);
            String oriUrl = url;
            // oriUrl keeps the caller's url; the cache receives both the original and the
            // rewritten url and returns the path that is actually played.
            url = PPIOH264Manager.getInstance().rewriteUrl(url);

            String cachePath = QHVCPlayerCache.instance.getPlayUrl(oriUrl, url, QHVCPlayerCache.CACHE_LEVEL.Gift.ordinal());
            // A failure while configuring the source is only logged; the listeners are still
            // attached and true is still returned.
            try {
                Map<String, Object> customConfig = new HashMap<>();
                customConfig.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 11);
                customConfig.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                // scheduleUrl from the plugin is added only when it is non-empty.
                if (!TextUtils.isEmpty(VideoRenderSurfaceViewPlugin.scheduleUrl)) {
                    customConfig.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", VideoRenderSurfaceViewPlugin.scheduleUrl);
                }
                H264VideoBaseSurface.this.player.setDataSource(1, cachePath, BIZ_TYPE, customConfig);
            } catch (Exception e) {
                LivingLog.logError(TAG, "setDataSource " + oriUrl, e);
            }

            // These are the listeners that releasePlayer detaches before stopping the player.
            H264VideoBaseSurface.this.player.setOnPreparedListener(preparedListener);
            H264VideoBaseSurface.this.player.setOnInfoListener(infoListener);
            H264VideoBaseSurface.this.player.setOnBufferingEventListener(bufferingListener);
            H264VideoBaseSurface.this.player.setOnCompletionListener(completionListener);
            H264VideoBaseSurface.this.player.setOnErrorListener(errorListener);
            H264VideoBaseSurface.this.player.setOnVideoSizeChangedListener(videoSizeListener);
            paused = false;
            return true;
        }
        return false;
    }

    public IQHVCPlayer.OnPreparedListener preparedListener = new IQHVCPlayer.OnPreparedListener() {

        // Forwards readiness to the listener registered through playerInterface.setListener.
        @Override
        public void onPrepared() {
            if (playerListener != null) {
                playerListener.onPrepared();
            }

        }
    };

    public IQHVCPlayer.OnInfoListener infoListener = new IQHVCPlayer.OnInfoListener() {

        @Override
        public void onInfo(int statusCode, int extParam1, int extParam2) {
            // Switches on extParam1, not statusCode: 2010 re-sends the held texture with "query",
            // 2014 sends "pause" with no texture, and other values are ignored.
            switch (extParam1) {
                case 2010:
                    if (surfaceTexture != null) {
                        sendCommand("query", surfaceTexture);
                    }
                    break;
                case 2014:
                    sendCommand("pause", null);
                    break;
            }
        }
    };

    public IQHVCPlayer.OnBufferingEventListener bufferingListener = new IQHVCPlayer.OnBufferingEventListener() {

        @Override
        public void onBufferingProgress(int statusCode, int extParam1) {

        }

        @Override
        public void onBufferingStart(int statusCode) {
            // 缓冲开始
        }

        @Override
        public void onBufferingStop(int statusCode) {
            // 缓冲结束
        }
    };

    public IQHVCPlayer.OnCompletionListener completionListener = new IQHVCPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(int statusCode) {
            // With looping on, playback restarts at position 0 and playerListener is not told;
            // otherwise the completion is forwarded.
            if (looping) {
                H264VideoBaseSurface.this.player.seekTo(0);
            } else {
                if (playerListener != null) {
                    playerListener.onCompletion();
                }
            }
        }
    };

    public IQHVCPlayer.OnVideoSizeChangedListener videoSizeListener = new IQHVCPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int statusCode, int videoWidth, int videoHeight) {
            // The size is stored before it is applied, so later setSurface and sendCommand calls
            // reuse it; for example, a 720x1280 report sets the viewport to 0, 0, 720, 1280.
            if (playerListener != null) {
                playerListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
            viewportWidth = videoWidth;
            viewportHeight = videoHeight;
            if (H264VideoBaseSurface.this.player != null) {
                H264VideoBaseSurface.this.player.setSurfaceViewport(0, 0,
                        viewportWidth, viewportHeight);
            }
        }
    };

    public IQHVCPlayer.OnErrorListener errorListener = new IQHVCPlayer.OnErrorListener() {
        @Override
        public boolean onError(int statusCode, int errorCode, int extParam1) {
            if (playerListener != null) {
                playerListener.onError(errorCode, extParam1);
            }
            return false;
        }
    };

    public IQHVCPlayerAdvanced.OnPlayerNetStatsListener networkStatsListener = new IQHVCPlayerAdvanced.OnPlayerNetStatsListener() {
        @Override
        public void onPlayerNetStats(int statusCode, long avgDownloadRate, long avgVideoDecodeRate, long avgAudioDecodeRate, long avgVideoRender, long avgAudioRender, long totalPlayStallTime, long totalPlayStallCount, long totalPlayStallTimeLastTime, long totalPlayStallCountLastTime) {
        }
    };


    /**
     * Creates the player only once, applying the current mute flag at creation so that setMute2
     * calls made before the player existed still take effect.
     */
    public final void createPlayer() {
        if (H264VideoBaseSurface.this.player == null) {
            H264VideoBaseSurface.this.player = new QHVCPlayer(context);
            H264VideoBaseSurface.this.player.setMute(mute);
        }
    }

    public void seekTo2(int paramInt) {
        if (H264VideoBaseSurface.this.player != null) {
            H264VideoBaseSurface.this.player.seekTo(paramInt);
        }
    }

    /**
     * Sends param as the command string to setSurface after setting the viewport to the current
     * video size; does nothing without a player.
     */
    public void sendCommand(final String param, SurfaceTexture texture) {
        if (player != null) {
            player.setSurfaceViewport(0, 0, viewportWidth, viewportHeight);
            player.setSurface(param, texture);
        }
    }

    /**
     * The field is nulled before teardown so other methods stop reaching the old instance; every
     * listener is then detached and the player is stopped and released. sourceSet and paused are
     * reset even when there was no player.
     */
    public void releasePlayer() {
        setLooping(false);
        if (H264VideoBaseSurface.this.player != null) {
            QHVCPlayer p = H264VideoBaseSurface.this.player;
            H264VideoBaseSurface.this.player = null;
            p.setOnAudioPCMListener(null);
            p.setOnPreparedListener(null);
            p.setOnInfoListener(null);
            p.setOnBufferingEventListener(null);
            p.setOnCompletionListener(null);
            p.setOnErrorListener(null);
            p.setOnVideoSizeChangedListener(null);
            p.setOnSeiMetaListener(null);
            p.setOnCustomizeSeiMetaListener(null);
            p.stop(0);
            p.release();
            p.setDisplay(null);
        }
        sourceSet = false;
        paused = false;
    }

    /**
     * Defaults to true, so a new player starts muted unless setMute2 or setVideoInfo changes the
     * flag first.
     */
    public boolean mute = true;

    @Override
    public void setMute2(boolean mute) {
        this.mute = mute;
        if (H264VideoBaseSurface.this.player != null) {
            H264VideoBaseSurface.this.player.setMute(mute);
        }
    }

    public H5PlayVideoInfo videoInfo = null;

    @Override
    public void setVideoInfo(H5PlayVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // The info's mute flag replaces the current one but reaches a player only when
        // createPlayer next builds one.
        this.mute = videoInfo.mute;
    }

    @Override
    public boolean isSameInfo(H5PlayVideoInfo videoInfo) {
        if (this.videoInfo == null) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.url, videoInfo.url)) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.md5, videoInfo.md5)) {
            return false;
        }
        if (!TextUtils.equals(this.videoInfo.name, videoInfo.name)) {
            return false;
        }
        // Matching fields are reported as the same.
        return true;
    }

    @Override
    public int pause2() {
        if (playerInterface != null) {
            playerInterface.pause();
            return 0;
        }
        return -1;
    }

    public IH5PlayStateListener stateListener = null;

    @Override
    public void setStateListener(IH5PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public int start2() {
        if (playerInterface != null) {
            playerInterface.start();
            return 0;
        }
        return -1;
    }

    @Override
    public int getDuration() {
        if (videoInfo != null) {
            return videoInfo.duration;
        }
        return 0;
    }

    @Override
    public void release() {
        releasePlayer();
        super.release();
        handler = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        playerListener = null;
    }

    @Override
    public void setHandle(long handle) {
        this.handle = handle;
    }

    @Override
    public void startRender() {

    }

    @Override
    public void stopRender() {

    }

    @Override
    public void setLooping(boolean enable) {
        if (playerInterface != null) {
            playerInterface.setLooping(enable);
        }
    }

}
