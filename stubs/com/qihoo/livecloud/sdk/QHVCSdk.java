// Stand-in for the Qihoo 360 live-cloud SDK (not served): holds the config given to init.
package com.qihoo.livecloud.sdk;

public class QHVCSdk {

    private static final QHVCSdk INSTANCE = new QHVCSdk();

    private volatile QHVCSdkConfig config;

    public static QHVCSdk getInstance() {
        return INSTANCE;
    }

    public void init(QHVCSdkConfig config) {
        this.config = config;
    }

    public QHVCSdkConfig getConfig() {
        return config;
    }
}
