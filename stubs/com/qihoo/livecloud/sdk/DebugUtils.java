// Stand-in for the Qihoo live-cloud video SDK (com.qihoo.livecloud.sdk, native, not served).
// Log settings handed to the SDK; nothing logs through them here. Called members only.
package com.qihoo.livecloud.sdk;

public class DebugUtils {
    public DebugUtils setWriteLogs(boolean write) { return this; }
    public DebugUtils setPlayerLogLevel(int level) { return this; }
    public DebugUtils setTransportLogLevel(int level) { return this; }
    public DebugUtils setNetLogLevel(int level) { return this; }
    public DebugUtils setKeyLogLevel(int level) { return this; }
}
