// Stand-in for the Agora RTC SDK (io.agora.rtc, not served). A plain voice stand-in: the engine
// joins and leaves a channel, keeps its role and mute state and reports the local user joined;
// no audio flows and no stream is published.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;

public class RtcEngine {

    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int localUid;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioMuted;

    private RtcEngine(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context");
        }
        if (engine == null) {
            engine = new RtcEngine(config);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.channel = null;
            engine = null;
        }
    }

    /**
     * token and optionalInfo are ignored, and uid is reported back exactly as given, so a uid of 0
     * comes back as 0, where the real SDK assigns the user a uid of its own.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        localUid = uid;
        final String joined = channelName;
        mainHandler.post(() -> {
            if (handler != null && joined.equals(channel)) {
                handler.onJoinChannelSuccess(joined, localUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        mainHandler.post(() -> {
            if (handler != null) {
                // The stats handed over here are always zero (totalDuration 0, users 0), not
                // measured as the real SDK's are.
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return url == null || url.isEmpty() ? -2 : 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }
}
