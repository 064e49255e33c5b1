/*
 * Mixes PCM audio from several player streams through a BaseAudMixer and forwards the encoded AAC
 * output and extra data to a RenderRecorderListener. init must run first: it builds the mixer,
 * registers the callbacks, begins the mixer and sets up the encoder. Each stream's channel is
 * opened on that stream's first PCM sample and tracked in openChannels. closeChannel and release
 * tear channels and the mixer down under the shared static lock.
 */
package com.bralefen.video_render;

import android.util.Log;

import com.bralefen.video_render.utils.LivingLog;
import com.utils.base.BaseAudMixer;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;

public class AudioMixer {
    public static final String TAG = "VideoRenderSurfaceView";

    /**
     * This lock is static, so every instance shares it. It guards closeChannel, release and the
     * per-sample path.
     */
    public static final Object mAudioMixerLocker = new Object();
    public BaseAudMixer audMixer;
    public RenderRecorderListener listener;
    public LinkedHashSet<Integer> openChannels;

    public void closeChannel(int id) {
        LivingLog.i(TAG, "mAudioMixer.mixCloseChannel " + openChannels + "  id=" + id);
        synchronized (mAudioMixerLocker) {
            try {
                // Only ids recorded as open are closed, so closing an unknown or already closed id
                // does nothing.
                if (openChannels != null && audMixer != null &&
                        openChannels.contains(id)) {
                    audMixer.mixCloseChannel(id);
                    openChannels.remove(id);
                }
            } catch (Exception e) {
                Log.e(TAG, "removelive", e);
            }
        }
    }

    public void init(int count, final RenderRecorderListener listener) {
        this.listener = listener;
        openChannels = new LinkedHashSet<>(count);
        audMixer = new BaseAudMixer();
        // The callbacks read the field AudioMixer.this.listener rather than the final parameter,
        // so assigning a new listener later redirects the output. onComplete and onErr only return
        // 0, and onErr also logs.
        int re = audMixer.init(new BaseAudMixer.aud_mix_listen() {
            @Override
            public int onCapAAC(ByteBuffer aacBuffer, int count, long time, int flag) {
                if (AudioMixer.this.listener != null)
                    AudioMixer.this.listener.onCapAudioAAC(aacBuffer, count, time, flag);
                return 0;
            }

            @Override
            public int onComplete() {
                return 0;
            }

            @Override
            public int onExtraReady(ByteBuffer extra, int len) {
                if (AudioMixer.this.listener != null)
                    AudioMixer.this.listener.onExtraReady(extra, len);
                return 0;
            }

            @Override
            public int onErr(int what, int extra) {
                Log.e(TAG, "aud_mix_listen onErr what=" + what + " extra=" + extra, new Error("AudioMixer"));
                return 0;
            }

        });
        // A failure in init, begin or mixEncInit is only logged. The next step still runs, and no
        // exception reaches the caller.
        if (re < 0)
            Log.e(TAG, "mAudioMixer init error=" + re, new Error("AudioMixer" + re));
        re = audMixer.begin();

        if (re < 0)
            Log.e(TAG, "mAudioMixer begin error=" + re, new Error("AudioMixer" + re));

        re = audMixer.mixEncInit(0, 1, 44100);
        if (re < 0)
            Log.e(TAG, "mAudioMixer mixEncInit error=" + re, new Error("AudioMixer" + re));
    }

    public void onPlayerCapAudioPCM(int streamId, int pts, ByteBuffer sample, long time, int channel, int bits, int sample_format) {
        synchronized (mAudioMixerLocker) {
            if (audMixer == null)
                return;
            if (openChannels == null)
                return;

            // A channel is opened on the first sample of each streamId. If the open fails, the id
            // is not recorded, so the next sample tries to open it again.
            if (!openChannels.contains(streamId)) {
                int re = audMixer.mixOpenChannel(streamId, 1, bits, channel, sample_format);
                if (re < 0)
                    Log.e(TAG, "mixOpenChannel error=" + re);
                else
                    openChannels.add(streamId);

            }
            // The sample is handed to the mixer even when the open just failed.
            audMixer.mixSetData(streamId, sample, pts, time, 0);
        }
    }

    public void release() {
        synchronized (mAudioMixerLocker) {
            // Once both fields are null, later samples return early and closeChannel does nothing
            // until init builds a new mixer.
            openChannels = null;
            if (audMixer != null) {
                audMixer.release();
                audMixer = null;
            }
        }
    }


}
