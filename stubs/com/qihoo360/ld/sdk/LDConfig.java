// Stand-in for the Qihoo 360 device-id (LD) SDK (not served).
package com.qihoo360.ld.sdk;

public class LDConfig {

    public String appkey;

    public LDConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }
}
