// Stand-in for the Agora RTC SDK (io.agora.rtc, not served): the engine's creation settings.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public int level;
        public String filePath;
        public int fileSize;
    }
}
