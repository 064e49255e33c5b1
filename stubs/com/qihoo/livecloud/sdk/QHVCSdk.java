// Stand-in for the Qihoo live-cloud video SDK (com.qihoo.livecloud.sdk, native, not served).
// Keeps the config; there is no native player to start. Called members only.
package com.qihoo.livecloud.sdk;

public class QHVCSdk {
    private static final QHVCSdk INSTANCE = new QHVCSdk();
    private QHVCSdkConfig config;

    public static QHVCSdk getInstance() { return INSTANCE; }

    public void init(QHVCSdkConfig config) { this.config = config; }
}
