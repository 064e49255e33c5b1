// Stand-in for the Qihoo 360 live-cloud SDK (not served): log settings, kept only.
package com.qihoo.livecloud.sdk;

public class DebugUtils {

    public boolean writeLogs;
    public int playerLogLevel, transportLogLevel, netLogLevel, keyLogLevel;

    public DebugUtils setWriteLogs(boolean writeLogs) {
        this.writeLogs = writeLogs;
        return this;
    }

    public DebugUtils setPlayerLogLevel(int level) {
        playerLogLevel = level;
        return this;
    }

    public DebugUtils setTransportLogLevel(int level) {
        transportLogLevel = level;
        return this;
    }

    public DebugUtils setNetLogLevel(int level) {
        netLogLevel = level;
        return this;
    }

    public DebugUtils setKeyLogLevel(int level) {
        keyLogLevel = level;
        return this;
    }
}
