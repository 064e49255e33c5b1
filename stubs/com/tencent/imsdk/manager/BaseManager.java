// Stand-in for the Tencent IM SDK (not served): whether initSDK has run.
package com.tencent.imsdk.manager;

public class BaseManager {

    private static final BaseManager INSTANCE = new BaseManager();

    volatile boolean inited;

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }
}
