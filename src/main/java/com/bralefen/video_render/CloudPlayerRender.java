/*
 * Runs a cloud live-stream player as a video render item. setRenderInfo supplies the stream
 * identifiers, and start builds, configures and prepares a QHVCPlayer on
 * VideoRenderEngine.handler. The player's events go to a weakly held IVideoRenderItemCallback.
 * Surface, viewport size and background state are pushed into the player through updateSurface
 * whenever they change, and again once it is prepared. stop posts a StopPlayerTask to the same
 * handler, so player creation and teardown run in the order they were posted. Volume and PCM
 * listeners are attached only on request.
 */
package com.bralefen.video_render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudPlayerRender implements ILiveCloudDisplay, IVideoDoRenderItem {
    private static final String TAG = "CloudPlayerRender";
    /**
     * Set by setHandle and passed as the item handle in PCM callbacks, cast to int there and in
     * getID.
     */
    private long handle = 0;
    /**
     * Set by start and cleared when StopPlayerTask tears down a player.
     */
    private boolean started = false;
    /**
     * Created in start's posted task and nulled by StopPlayerTask or by a failed setDataSource;
     * null means no stream is open.
     */
    private QHVCPlayer player;
    /**
     * Held weakly so this item does not keep the Context alive; getContext yields null once it is
     * collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Width and height are used as the player viewport on every updateSurface call.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private RenderItemInfo renderInfo;
    /**
     * Null until setCallback is called.
     */
    private WeakReference<IVideoRenderItemCallback> callbackRef;
    /**
     * The last surface given, kept so it can be reattached after prepare, after leaving
     * background, on a size change or on info 2010.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Remembered so that setHandle can register the volume listener again.
     */
    private boolean volumeIndicationEnabled = false;
    /**
     * Last level written by the volume listener; reset to 0 by stop and StopPlayerTask.
     */
    private int audioVolume = 0;

    /**
     * 初始化
     */
    public void init(Context context) {
        // Must run before start can create a player, because the player is built from
        // getContext().
        contextRef = new WeakReference<>(context);
    }

    public void setCallback(IVideoRenderItemCallback callbackRef) {
        this.callbackRef = new WeakReference<>(callbackRef);
    }

    public int getID() {
        // The cast keeps only the low 32 bits, e.g. a handle of 4294967297 gives 1.
        return (int) handle;
    }


    public void muteLocalVideoStream(boolean mute) {

    }

    public int getRotate() {
        return 0;
    }

    public boolean isInverse() {
        return false;
    }

    public int getRealWidth() {
        return 0;
    }

    public int getRealHeight() {
        return 0;
    }

    public void setLandMode(boolean islandmode) {
    }

    /**
     * Does nothing while player is null. Because start creates the player later on the handler,
     * calling this right after start may find no player yet.
     */
    public void startRecordAudio() {
        if (player != null) {
            player.setOnAudioPCMListener(new IQHVCPlayerAdvanced.OnAudioPCMListener() {
                // Each call to startRecordAudio installs a new listener, so this counter starts
                // again at 0.
                private long lastPcmTimestamp = 0;

                @Override
                public void onAudioPCM(int handle, int samplerate, ByteBuffer buffer, long timestamp, int nb_channels, int bit, int nb_samples) {
                    // keep the timestamps strictly increasing
                    if (lastPcmTimestamp >= timestamp) {
                        // Example: after 100, a repeated 100 becomes 101 and a following 90
                        // becomes 102, while a later 200 passes through unchanged.
                        lastPcmTimestamp += 1;
                    } else {
                        lastPcmTimestamp = timestamp;
                    }
                    if (callbackRef == null) {
                        return;
                    }
                    IVideoRenderItemCallback callback = callbackRef.get();
                    if (callback != null) {
                        // The byte length sent is buffer.limit(), and the adjusted timestamp
                        // replaces the player's own.
                        callback.onCapAudioPCM((int) CloudPlayerRender.this.handle, buffer.limit(), buffer, lastPcmTimestamp, bit, nb_channels, nb_samples);
                    }
                }
            });
        }
    }

    /**
     * Removes the PCM listener installed by startRecordAudio; the item keeps playing.
     */
    public void stopRecordAAC() {
        if (this.player != null) {
            this.player.setOnAudioPCMListener(null);
        }
    }

    public void setEndPos(long endpos) {
    }

    public void setLoopInfo(long endpos, long gap) {
    }

    /**
     * The flag is stored in renderInfo so that start applies it to any player it creates later. If
     * renderInfo is null, the NullPointerException is caught and logged and the player is not
     * muted.
     */
    public void setMute(boolean mute) {
        try {
            RenderItemInfo renderItemInfo2 = this.renderInfo;
            boolean isMute2 = mute;
            renderItemInfo2.disableAudio = isMute2;
            QHVCPlayer qHVCPlayer = this.player;
            if (qHVCPlayer != null) {
                qHVCPlayer.setMute(isMute2);
            } else {
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "setMute " + mute, e);
        }
    }

    /**
     * Turns player rendering off or on only when the player has a nonzero id. The surface is then
     * detached or the saved one reattached; without a player, updateSurface does nothing.
     */
    public void setInBackground(boolean inBackground) {
        if (this.player == null || this.player.getPlayerId() == 0) {
            // ignore
        } else {
            try {
                this.player.disableRender(inBackground);
            } catch (Throwable e2) {
                LivingLog.logError(TAG, "setInBackground " + e2, e2);
            }
        }
        if (inBackground) {
            // Entering background always detaches the surface from the player, while
            // surfaceTexture keeps the reference for the return.
            updateSurface("inBackground", null);
        } else if (this.surfaceTexture != null) {
            updateSurface("backfromBackground", this.surfaceTexture);
        }
    }

    public void setOnSeiMetaListener(IQHVCPlayerAdvanced.OnSeiMetaListener listener) {
        if (this.player != null) {
            this.player.setOnSeiMetaListener(listener);
        }
    }

    public void setOnCustomizeSeiMetaListener(IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener listener) {
        if (this.player != null) {
            this.player.setOnCustomizeSeiMetaListener(listener);
        }
    }


    public void reversePlay(boolean reverse) {
    }

    /**
     * Restarts only when both infos exist and differ in sn or modeType. Example: old sn "a" and
     * new sn "b" give stop then start. The same sn and modeType only call start, which keeps the
     * running player. A null info clears renderInfo and leaves any player running.
     */
    public void setRenderInfo(RenderItemInfo info) {
        LivingLog.logFormat(TAG, "setRenderInfo  old=" + renderInfo + "  new=" + info, new Exception("log"));
        boolean changed = false;
        // With no previous info, changed stays false and the new info is simply started.
        if (info != null && renderInfo != null) {
            changed |= !TextUtils.equals(renderInfo.sn, info.sn);
            if(!changed){
                changed = renderInfo.modeType != info.modeType;
            }
            LivingLog.logDebug(TAG, "setRenderInfo restart=" + changed + " old=" + renderInfo.sn + " new=" + info.sn);
        }
        renderInfo = info;
        if (renderInfo != null) {
            if(changed){
                // stop's teardown task is posted before start's creation task, so the handler
                // releases the old player before building the new one.
                stop(0);
            }
            start(0);
        }
    }

    /**
     * If no player exists yet, the stored surface is attached later in onPrepared.
     */
    public void setSurface(SurfaceTexture surface, int width, int height) {
        LivingLog.logDebug(TAG, "setSurface " + surface + " w=" + width + " h=" + height);
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        updateSurface("out", surface);
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    public List<SGPlayerInfoEx> getPlayingVideos() {
        return null;
    }

    /**
     * Re-registers the volume listener on the current player when indication was requested
     * earlier.
     */
    public void setHandle(long handle) {
        this.handle = handle;
        if (volumeIndicationEnabled) {
            enableAudioVolumeIndication(true);
        }
    }

    public void seekTo(long msec) {
    }

    public void destroy() {
    }

    /**
     * Returns at once without renderInfo. The posted task reads renderInfo again when it runs, so
     * it uses the latest info.
     */
    public void start(int eventCode) {
        if (renderInfo == null) {
            return;
        }
        markStarted();
        VideoRenderEngine.handler.post(new Runnable() {
            public void run() {
                final RenderItemInfo renderInfo = CloudPlayerRender.this.renderInfo;
                if (renderInfo == null) {
                    return;
                }
                // a player that already exists is kept
                if (CloudPlayerRender.this.player == null) {
                    // A player is built only when both sn and usign are non-empty; otherwise the
                    // attempt is only logged.
                    if (!TextUtils.isEmpty(renderInfo.sn) && !TextUtils.isEmpty(renderInfo.usign)) {
                        CloudPlayerRender.this.player = new QHVCPlayer(CloudPlayerRender.this.getContext());
                        CloudPlayerRender.this.player.setDisplay(CloudPlayerRender.this);
                        try {
                            Map<String, Object> map1 = new HashMap<>();
                            // isHardDecoding chooses between the two decodeMode values passed to
                            // the player.
                            if (renderInfo.isHardDecoding) {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", Integer.valueOf(11));
                            } else {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", Integer.valueOf(10));
                            }

                            // modeType 1 asks for an audio-only stream; any other value asks for
                            // all streams.
                            if (renderInfo.modeType == 1) {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.streamType", "audio");
                            } else {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                            }

                            if (renderInfo.isForcePlayH264) {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.schedule_encode_type", "h264");
                            }

                            // The static scheduleUrl is added only when it is non-empty.
                            if (!TextUtils.isEmpty(VideoRenderSurfaceViewPlugin.scheduleUrl)) {
                                map1.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", VideoRenderSurfaceViewPlugin.scheduleUrl);
                            }
                            map1.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", true);

                            // An empty channel falls back to the fixed default name.
                            String channel = TextUtils.isEmpty(renderInfo.channel) ? "live_example_v2" : renderInfo.channel;
                            CloudPlayerRender.this.player.setDataSource(0, renderInfo.sn, channel, renderInfo.usign, map1);
                        } catch (Exception e2) {
                            // The failed player is released and the field cleared, so a later
                            // start can try again.
                            LivingLog.logError(TAG, "setDataSource " + renderInfo.sn, e2);
                            CloudPlayerRender.this.player.release();
                            CloudPlayerRender.this.player.setDisplay(null);
                            CloudPlayerRender.this.player = null;
                            return;
                        }
                        // Listeners are attached only after setDataSource succeeds.
                        CloudPlayerRender.this.player.setOnPreparedListener(CloudPlayerRender.this.preparedListener);
                        CloudPlayerRender.this.player.setOnInfoListener(CloudPlayerRender.this.infoListener);
                        CloudPlayerRender.this.player.setOnBufferingEventListener(CloudPlayerRender.this.bufferingListener);
                        CloudPlayerRender.this.player.setOnCompletionListener(CloudPlayerRender.this.completionListener);
                        CloudPlayerRender.this.player.setOnErrorListener(CloudPlayerRender.this.errorListener);
                        CloudPlayerRender.this.player.setOnVideoSizeChangedListener(CloudPlayerRender.this.videoSizeListener);
                        CloudPlayerRender.this.player.setOnSeiMetaListener(CloudPlayerRender.this.seiMetaListener);
                        CloudPlayerRender.this.player.setOnCustomizeSeiMetaListener(CloudPlayerRender.this.customizeSeiMetaListener);
                        // A nonzero roomID joins the group with its absolute value, e.g. -25 joins
                        // group 25.
                        if (renderInfo.roomID != 0) {
                            int groupId = Math.abs(renderInfo.roomID);
                            CloudPlayerRender.this.player.addToGroup(groupId);
                        }
                        // Preparation is asynchronous; playback begins in preparedListener.
                        CloudPlayerRender.this.player.prepareAsync();
                        // Applies the stored mute flag to the new player.
                        CloudPlayerRender.this.setMute(renderInfo.disableAudio);// 静音
                        return;
                    }else{
                        Log.e("CloudPlayerRender", "start sn = "+ renderInfo.sn+"  usign="+renderInfo.usign);
                    }
                }
            }
        });
    }

    private void markStarted(){
        started = true;
    }

    /**
     * Teardown is posted, but the surface is detached here at once, acting on whatever player the
     * field holds at call time. The volume level is zeroed right away.
     */
    public void stop(int eventCode) {
        LivingLog.logWarnWithThrowable(TAG, "stop " + renderInfo, new Exception("log"));
        VideoRenderEngine.handler.post(new StopPlayerTask(eventCode));
        try {
            updateSurface("stop", null);
        } catch (Exception e2) {
            LivingLog.logError(TAG, "stop", e2);
        }
        audioVolume = 0;
    }

    public void stopRender() {
    }

    public void startRender() {
    }

    /**
     * The flag is stored even without a player, so setHandle can apply it later. The listener runs
     * on the player's side and only writes audioVolume; 500 is passed as its interval argument.
     */
    public void enableAudioVolumeIndication(boolean enable) {
        this.volumeIndicationEnabled = enable;
        try {
            if (volumeIndicationEnabled) {
                if (this.player != null) {
                    this.player.setOnAudioVolumeListener(new IQHVCPlayerAdvanced.OnAudioVolumeListener() {
                        public void onAudioVolume(int handle, int vol) {
                            audioVolume = (int) vol;
                        }
                    }, 500);
                }
            } else if (this.player != null) {
                this.player.setOnAudioVolumeListener(null, 0);
            }
        } catch (IllegalArgumentException e2) {
            LivingLog.logError(TAG, "IllegalArgumentException", e2);
        }

    }

    /**
     * Returns -1 when indication is off, which tells it apart from a real level or the 0 set after
     * stop.
     */
    public int getAudioVolumeIndication() {
        if (volumeIndicationEnabled) {
            return audioVolume;
        }
        return -1;
    }

    public IBaseCameraControl getCameraControl() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }

    public long getDuration() {
        return 0;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public void changeLiveMode(int mode) {
    }

    public void stopCamera() {
    }

    @Override
    public long getCurrentStreamTime() {
        // Returns 0 when no stream is open.
        return this.player != null ? this.player.getCurrentStreamTime() : 0;
    }

    @Override
    public Map<String, Object> getMediaInformation() {
        // Each call also registers netStatsListener, so net stats reach the callback only after
        // getMediaInformation has been called once.
        if (this.player != null) {
            this.player.setOnPlayerNetStatsListener(netStatsListener);
            return this.player.getMediaInformation();
        }
        return null;
    }

    /**
     * Runs on VideoRenderEngine.handler. It clears the field first, so later calls see no player.
     * Every listener is then removed before the player is stopped and released.
     */
    class StopPlayerTask implements Runnable {
        /**
         * The eventCode given to stop, passed on to the player's stop.
         */
        int stopMode;

        StopPlayerTask(int stopMode) {
            this.stopMode = stopMode;
        }

        public void run() {
            QHVCPlayer tmp = CloudPlayerRender.this.player;
            CloudPlayerRender.this.player = null;
            if (tmp != null) {
                CloudPlayerRender.this.stopRender();
                CloudPlayerRender.this.resetFields();
                tmp.setOnAudioVolumeListener(null, 0);
                tmp.setOnAudioPCMListener(null);
                tmp.setOnPreparedListener(null);
                tmp.setOnInfoListener(null);
                tmp.setOnBufferingEventListener(null);
                tmp.setOnCompletionListener(null);
                tmp.setOnErrorListener(null);
                tmp.setOnVideoSizeChangedListener(null);
                tmp.setOnSeiMetaListener(null);
                tmp.setOnCustomizeSeiMetaListener(null);
                tmp.stop(this.stopMode);
                tmp.release();
                tmp.setDisplay(null);
            }
        }
    }

    private void resetFields() {
        started = false;
        audioVolume = 0;
    }

    /**
     * Returns 0 when no player exists; otherwise the player's id cast to int.
     */
    private int getPlayerId() {
        return player == null ? 0 : (int) player.getPlayerId();
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        updateSurface("size", surfaceTexture);
    }

    /**
     * Sets the viewport before the surface, and a null surface detaches output. Exceptions are
     * logged rather than thrown, so callers such as stop and setInBackground continue.
     */
    private void updateSurface(String from, SurfaceTexture surface) {
        try {
            if (player != null) {
                player.setSurfaceViewport(0, 0, surfaceWidth, surfaceHeight);
                player.setSurface(from, surface);
            }
        } catch (Exception e2) {
            LivingLog.logError(TAG, "setSurface", e2);
        }
    }


    /**
     * Passes the decoded video size on to the callback.
     */
    private IQHVCPlayer.OnVideoSizeChangedListener videoSizeListener = new IQHVCPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(int handle, int w, int h) {
            LivingLog.logDebug(TAG, "onVideoSizeChanged handle=" + handle + " w=" + w + " h=" + h + " info=" + renderInfo);
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSizeChanged(w, h);
            }
        }
    };

    private IQHVCPlayerAdvanced.OnSeiMetaListener seiMetaListener = new IQHVCPlayerAdvanced.OnSeiMetaListener() {
        @Override
        public void onSeiMeta(int handle, long appid, byte[] sei) {
            IVideoRenderItemCallback callback = callbackRef.get();
            // The uid is null when renderInfo has been cleared.
            String username = renderInfo != null ? renderInfo.uid : null;
            if (callback != null) {
                callback.onSeiMeta(username, handle, appid, sei);
            }
        }
    };

    private IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener customizeSeiMetaListener = new IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener() {
        @Override
        public void onCustomizeSeiMeta(int handle, byte[] appid, byte[] sei) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCustomizeSeiMeta(handle, appid, sei);
            }

        }
    };

    /**
     * Starts playback and attaches the stored surface, which covers a surface given before the
     * player existed.
     */
    private IQHVCPlayer.OnPreparedListener preparedListener = new IQHVCPlayer.OnPreparedListener() {
        public void onPrepared() {
            try {
                if (CloudPlayerRender.this.player != null) {
                    CloudPlayerRender.this.player.start();
                    updateSurface("onPrepared", surfaceTexture);
                }
            } catch (Exception e2) {
                Log.e(TAG, "onPrepared ", e2);
            }
        }
    };
    /**
     * Codes 2010 and 2014 reattach or detach the surface and are not forwarded. Code 2016 rejoins
     * the room group and is then forwarded, like every other code.
     */
    private IQHVCPlayer.OnInfoListener infoListener = new IQHVCPlayer.OnInfoListener() {
        public void onInfo(int handle, int what, int extra) {
            switch (what) {
                case 2010:
                    if (surfaceTexture != null) {
                        updateSurface("query", surfaceTexture);
                    }
                    // Returning here keeps 2010 and 2014 from reaching the callback.
                    return;
                case 2014:
                    updateSurface("pause", null);
                    return;
                case 2016:
                    if (CloudPlayerRender.this.player != null && renderInfo != null && renderInfo.roomID != 0) {
                        int groupId = Math.abs(renderInfo.roomID);
                        CloudPlayerRender.this.player.addToGroup(groupId);
                    }
                    break;
            }

            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onInfo(what, extra);
            }

        }
    };

    /**
     * Forwards buffering start, stop and progress percent to the callback without the player
     * handle.
     */
    private IQHVCPlayer.OnBufferingEventListener bufferingListener = new IQHVCPlayer.OnBufferingEventListener() {
        public void onBufferingStart(int handle) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStart();
            }

        }

        public void onBufferingStop(int handle) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStop();
            }
        }

        public void onBufferingProgress(int handle, int percent) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingProgress(percent);
            }
        }
    };

    private IQHVCPlayer.OnCompletionListener completionListener = new IQHVCPlayer.OnCompletionListener() {
        public void onCompletion(int handle) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCompletion();
            }
        }
    };

    /**
     * Logs the codes and forwards them, then always returns false.
     */
    private IQHVCPlayer.OnErrorListener errorListener = new IQHVCPlayer.OnErrorListener() {
        public boolean onError(int handle, int what, int extra) {
            LivingLog.logWarn(TAG, "onError what=" + what + " extra=" + extra);
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onError(what, extra);
            }
            return false;
        }
    };

    /**
     * Registered by getMediaInformation; passes every stat along unchanged with the player handle.
     */
    private IQHVCPlayerAdvanced.OnPlayerNetStatsListener netStatsListener = new IQHVCPlayerAdvanced.OnPlayerNetStatsListener() {
        @Override
        public void onPlayerNetStats(int handle, long uploadBytes, long uploadKbps, long downloadBytes, long downloadKbps, long videoBytes, long videoKbps, long audioBytes, long audioKbps, long fps) {
            IVideoRenderItemCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onPlayerNetStats(handle, uploadBytes, uploadKbps, downloadBytes, downloadKbps, videoBytes, videoKbps, audioBytes, audioKbps, fps);
            }
        }
    };


}
