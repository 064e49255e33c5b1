// Stand-in for the Agora RTC SDK (io.agora.rtc, not served): only the constants the app reads.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int RTMP_STREAM_PUBLISH_STATE_IDLE = 0;
    public static final int RTMP_STREAM_PUBLISH_STATE_CONNECTING = 1;
    public static final int RTMP_STREAM_PUBLISH_STATE_RUNNING = 2;
    public static final int RTMP_STREAM_PUBLISH_STATE_RECOVERING = 3;
    public static final int RTMP_STREAM_PUBLISH_STATE_FAILURE = 4;

    public enum LogLevel {
        LOG_LEVEL_NONE(0), LOG_LEVEL_INFO(1), LOG_LEVEL_WARN(2), LOG_LEVEL_ERROR(4), LOG_LEVEL_FATAL(8);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}
