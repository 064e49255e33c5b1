/*
 * Plays a live stream through QHVCPlayer and draws it onto a SurfaceTexture given by the host,
 * passing player events on to a weakly held IVideoRenderItemCallback. start marks the item running
 * and, on a new thread, builds the player from renderInfo, sets options and listeners, and calls
 * prepareAsync; the prepared listener then starts playback. stop clears the running flag and
 * releases the player on another thread, and the class-wide LOCK makes those threads take turns.
 * Surface changes, size changes, background moves and some info events all go through
 * applySurface, which pushes the stored viewport size and a scene label to the player. Many
 * interface methods are empty or return fixed values.
 */
package com.bralefen.video_render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.utils.LivingLog;
import com.qihoo.livecloud.play.AudioInfo;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M3u8PlayerRender implements IVideoDoRenderItem, ILiveCloudDisplay {
    public static final String LOG_TAG = "CloudPlayerRender";
    /**
     * Opaque id set by setHandle; getID and each PCM callback narrow it to int the same way.
     */
    public long handle = 0;
    /**
     * Passes decoded video size on to the callback; this and the other player listeners call
     * callbackRef.get() directly, so setCallback must run before the player is started.
     */
    public IQHVCPlayer.OnVideoSizeChangedListener videoSizeListener = new IQHVCPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int mediaPlayer, int width, int height) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSizeChanged(width, height);
            }
        }
    };
    /**
     * Adds the uid of the current renderInfo, or null when none is set, before passing the SEI
     * data on.
     */
    public IQHVCPlayerAdvanced.OnSeiMetaListener seiMetaListener = new IQHVCPlayerAdvanced.OnSeiMetaListener() {

        @Override
        public void onSeiMeta(int index, long timeStamp, byte[] sei) {
            IVideoRenderItemCallback callback = callbackRef.get();
            String uid = renderInfo != null ? renderInfo.uid : null;
            if (callback != null) {
                callback.onSeiMeta(uid, index, timeStamp, sei);
            }
        }

    };
    public IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener customizeSeiMetaListener = new IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener() {
        @Override
        public void onCustomizeSeiMeta(int mediaPlayer, byte[] buffer, byte[] bytes) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCustomizeSeiMeta(mediaPlayer, buffer, bytes);
            }
        }
    };

    /**
     * Held weakly so this item keeps neither the callback nor the Context alive; each use checks
     * get() for null.
     */
    public WeakReference<IVideoRenderItemCallback> callbackRef;
    public WeakReference<Context> contextRef;
    public SurfaceTexture surfaceTexture;
    public QHVCPlayer player;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Written by markStarted and markStopped on the caller's thread and read by the start thread
     * under LOCK; volatile makes the write visible there, so a stop issued before the start thread
     * gets the lock keeps it from creating a player.
     */
    public volatile boolean running = false;
    /**
     * Static, so the start and stop threads of every instance take turns on one monitor, not only
     * those of this item.
     */
    public static final Object LOCK = new Object();
    public RenderItemInfo renderInfo;
    public AudioInfo audioInfo;
    /**
     * Playback begins only once the prepareAsync call made in start completes here.
     */
    public IQHVCPlayer.OnPreparedListener preparedListener = new IQHVCPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            if (null != player) {
                player.start();
            }
        }
    };
    public IQHVCPlayer.OnInfoListener infoListener = new IQHVCPlayer.OnInfoListener() {
        @Override
        public void onInfo(int i, int what, int extra) {
            // Code 2016 joins the room group again and still reaches the callback; 2010 sends the
            // stored surface again and 2014 detaches it, and those two return without telling the
            // callback.
            if (what == 2016) {
                if (null != player && null != renderInfo && renderInfo.roomID != 0) {
                    player.addToGroup(Math.abs(renderInfo.roomID));
                }
            } else if (what == 2010) {
                if (null != surfaceTexture) {
                    applySurface("query", surfaceTexture);
                }
                return;
            } else if (what == 2014) {
                applySurface("pause", null);
                return;
            }

            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onInfo(what, extra);
            }
        }
    };
    public IQHVCPlayer.OnBufferingEventListener bufferingListener = new IQHVCPlayer.OnBufferingEventListener() {
        @Override
        public void onBufferingStart(int i) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop(int i) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStop();
            }
        }

        @Override
        public void onBufferingProgress(int i, int percent) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingProgress(percent);
            }
        }
    };
    public IQHVCPlayer.OnCompletionListener completionListener = new IQHVCPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(int i) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCompletion();
            }
        }
    };
    public IQHVCPlayer.OnErrorListener errorListener = new IQHVCPlayer.OnErrorListener() {
        @Override
        public boolean onError(int i, int what, int extra) {
            LivingLog.logWarn(LOG_TAG, "onError what=" + what + " extra=" + extra);
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onError(what, extra);
            }
            return false;
        }
    };

    /**
     * Copied from renderInfo.isHardDecoding by setRenderInfo; start picks decodeMode 11 when true
     * and 10 otherwise.
     */
    public boolean hardDecoding = false;


    public void init(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        if (null != contextRef) {
            return contextRef.get();
        }

        return null;
    }

    public void setCallback(IVideoRenderItemCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public int getID() {
        // The narrowing cast keeps only the low 32 bits of handle.
        return (int) handle;
    }

    @Override
    public long getCurrentStreamTime() {
        // Returns 0 until the start thread has created the player and again after stop has
        // released it.
        return player != null ? player.getCurrentStreamTime() : 0;
    }

    @Override
    public void setSurface(SurfaceTexture surface, int width, int height) {
        LivingLog.logDebug(LOG_TAG, "setSurface " + surface);
        // Stored so later scenes (size change, return from background, info 2010, first tick) can
        // apply it again; with no player yet, applySurface does nothing and only these fields are
        // kept.
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        applySurface("out", surfaceTexture);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        applySurface("size", surfaceTexture);
    }

    @Override
    public void setRenderInfo(RenderItemInfo info) {
        renderInfo = info;
        if (renderInfo != null) {
            // A null info clears renderInfo but leaves hardDecoding at its previous value.
            hardDecoding = renderInfo.isHardDecoding;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setLandMode(boolean landMode) {

    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public void setInBackground(boolean isBackground) {
        // Render toggling is skipped while the player id is 0, but the surface update below still
        // runs.
        if (player != null && player.getPlayerId() != 0) {
            player.disableRender(isBackground);
        }

        // Going to the background detaches the surface; coming back attaches the stored one again
        // only if a surface was ever set.
        if (isBackground) {
            applySurface("inBackground", null);
        } else if (null != surfaceTexture) {
            applySurface("backfromBackground", surfaceTexture);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    @Override
    public void muteLocalVideoStream(boolean flag) {

    }

    @Override
    public void enableAudioVolumeIndication(boolean enable) {

    }

    @Override
    public int getAudioVolumeIndication() {
        return -1;
    }

    @Override
    public void startRender() {

    }

    @Override
    public void stopRender() {

    }

    @Override
    public void seekTo(long seekTo) {

    }

    @Override
    public void changeLiveMode(int regionMode) {

    }

    @Override
    public void setHandle(long handle) {
        this.handle = handle;
    }

    @Override
    public void startRecordAudio() {
        if (null != player) {
            player.setOnAudioPCMListener(new IQHVCPlayerAdvanced.OnAudioPCMListener() {
                // State of this listener alone, so each startRecordAudio call starts counting from
                // 0 again.
                public long last_timeStamp = 0;

                @Override
                public void onAudioPCM(int mediaPlayer, int timeDuration, ByteBuffer audioByteBuffer, long timeStamp, int bitPerSample, int sampleRate, int dataFlag) {
                    // keep timestamps strictly increasing
                    if (last_timeStamp >= timeStamp) {
                        // Example: with last 100, an incoming 100 or 90 gives 101, a following 95
                        // gives 102, and a later 200 gives 200.
                        last_timeStamp += 1;
                    } else {
                        last_timeStamp = timeStamp;
                    }

                    // A null callbackRef drops the frame after the timestamp has already advanced.
                    if (callbackRef == null) {
                        return;
                    }
                    IVideoRenderItemCallback callback = callbackRef.get();
                    if (callback != null) {
                        // The size passed is the buffer's limit, not its remaining bytes.
                        callback.onCapAudioPCM((int) handle, audioByteBuffer.limit(), audioByteBuffer, last_timeStamp, sampleRate, bitPerSample, dataFlag);
                    }
                }
            });
        }
    }

    @Override
    public void stopRecordAAC() {
        if (null != player) {
            // Clearing the listener ends PCM delivery; a later startRecordAudio installs a fresh
            // listener with its timestamp reset.
            player.setOnAudioPCMListener(null);
        }
    }

    @Override
    public void start(int needFrequNow) {
        // With no renderInfo nothing happens and running is not set.
        if (renderInfo == null) {
            return;
        }
        // Set before the thread starts so that a stop following at once can cancel player
        // creation.
        markStarted();
        new Thread("M3u8PlayerRender-start") {
            @Override
            public void run() {
                // Read again inside the thread because setRenderInfo may replace it between start
                // and run; a null here ends the thread quietly.
                final RenderItemInfo renderInfo = M3u8PlayerRender.this.renderInfo;
                if (renderInfo == null) {
                    return;
                }
                synchronized (LOCK) {

                    // A player is created only if none exists, so a repeated start while one is
                    // live does nothing; an empty sn logs and leaves player null.
                    if (player == null && running) {
                        if (TextUtils.isEmpty(renderInfo.sn)) {
                            Log.e(LOG_TAG, "start sn = " + renderInfo.sn);
                        } else {
                            player = new QHVCPlayer(getContext());

                            // This object is the display target, which is why it implements
                            // ILiveCloudDisplay.
                            player.setDisplay(M3u8PlayerRender.this);
                            try {
                                Map<String, Object> option = new HashMap<>();
                                // decodeMode follows hardDecoding, and modeType 1 requests the
                                // audio stream only while any other value requests all streams.
                                if (hardDecoding) {
                                    option.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 11);
                                } else {
                                    option.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 10);
                                }
                                if (renderInfo.modeType == 1) {
                                    option.put("com.qihoo.videocloud.QHVCPlayer.streamType", "audio");
                                } else {
                                    option.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                                }
                                // scheduleUrl is static state shared through
                                // VideoRenderSurfaceViewPlugin and is added only when non-empty.
                                if (!TextUtils.isEmpty(VideoRenderSurfaceViewPlugin.scheduleUrl)) {
                                    option.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", VideoRenderSurfaceViewPlugin.scheduleUrl);
                                }

                                // 打开Sei开关
                                option.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", Boolean.TRUE);

                                // An empty or null channel falls back to live_bralefen_v2.
                                String channelName = TextUtils.isEmpty(renderInfo.channel) ? "live_bralefen_v2" : renderInfo.channel;
                                player.setDataSource(1, renderInfo.sn, channelName, renderInfo.usign, option);
                            } catch (Exception e) {
                                // A failed setDataSource releases the player, so no player is
                                // prepared without a source.
                                LivingLog.logError(LOG_TAG, "setDataSource " + renderInfo.sn, e);
                                player.release();
                                player.setDisplay(null);
                                player = null;
                                return;
                            }

                            // Listeners are attached only after the source is set, and
                            // prepareAsync comes last so every event from preparation onward is
                            // received.
                            player.setOnPreparedListener(preparedListener);
                            player.setOnInfoListener(infoListener);
                            player.setOnBufferingEventListener(bufferingListener);
                            player.setOnCompletionListener(completionListener);
                            player.setOnErrorListener(errorListener);
                            player.setOnVideoSizeChangedListener(videoSizeListener);
                            player.setOnSeiMetaListener(seiMetaListener);
                            player.setOnCustomizeSeiMetaListener(customizeSeiMetaListener);

                            // Joins the room group at start, as info 2016 does again later;
                            // Math.abs makes roomID -42 and 42 both join group 42.
                            if (renderInfo.roomID != 0) {
                                player.addToGroup(Math.abs(renderInfo.roomID));
                            }

                            player.prepareAsync();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void stop(int needFrequNow) {
        // Detaches the surface on the caller's thread before the release thread runs.
        applySurface("stop", null);
        // Cleared before the thread starts so that a pending start thread that gets LOCK
        // afterwards will not create a player.
        markStopped();
        new Thread("M3u8PlayerRender-stop"){
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (player != null) {
                        stopRender();
                        // The PCM listener is removed before stop and release so no audio callback
                        // reaches a released player.
                        player.setOnAudioPCMListener(null);
                        player.stop(needFrequNow);
                        player.release();
                        player.setDisplay(null);
                        // Nulled last, so getPlayerId and getCurrentStreamTime report 0 afterward
                        // and a later start can create a new player.
                        player = null;
                    }
                }
            }
        }.start();
    }

    @Override
    public void setLoopInfo(long startTime, long endTime) {

    }

    @Override
    public void setEndPos(long endTime) {

    }

    @Override
    public void reversePlay(boolean bPlay) {

    }

    public final void markStarted() {
        running = true;
    }

    public final void markStopped() {
        running = false;
    }

    public final int getPlayerId() {
        // Also 0 when the player itself reports id 0; the cast narrows the library's id to int.
        return player == null ? 0 : (int) player.getPlayerId();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public Map<String, Object> getMediaInformation() {
        return null;
    }

    @Override
    public List<SGPlayerInfoEx> getPlayingVideos() {
        return null;
    }

    @Override
    public int getRotate() {
        return 0;
    }

    @Override
    public int getRealWidth() {
        return 0;
    }

    @Override
    public int getRealHeight() {
        return 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stopCamera() {

    }



    @Override
    public IBaseCameraControl getCameraControl() {
        return null;
    }

    public final void onPlaybackTick(long elapsedTicks, long durationTicks) {
        // Only the first tick sends the surface again, once playback is under way; later ticks do
        // nothing.
        if (elapsedTicks == 1L && surfaceTexture != null) {
            applySurface("query", surfaceTexture);
        }
    }

    /**
     * Every surface change passes through here: the viewport is set to the full stored size, then
     * the surface is handed over with a scene label. Nothing happens without a player, and any
     * Throwable is printed and swallowed so callers never see player failures.
     */
    public final void applySurface(String scene, SurfaceTexture surface) {
        try {
            if (player != null) {
                player.setSurfaceViewport(0, 0, surfaceWidth, surfaceHeight);
                player.setSurface(scene, surface);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is a single bit (1<<8 is 256, 1<<16 is 65536) and FLAG_NONE sets none; onAudioPCM
     * passes dataFlag on unchanged.
     */
    public interface AudioDataFlag {
        int FLAG_NONE = 0;
        int FLAG_BIT_8 = 1 << 8;
        int FLAG_BIT_9 = 1 << 9;
        int FLAG_BIT_16 = 1 << 16;
        int FLAG_BIT_24 = 1 << 24;
        int FLAG_BIT_25 = 1 << 25;
    }
}
