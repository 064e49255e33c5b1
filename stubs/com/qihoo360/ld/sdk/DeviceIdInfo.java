// Stand-in for the Qihoo 360 device-id (LD) SDK (not served): no OAID is supported here.
package com.qihoo360.ld.sdk;

public class DeviceIdInfo {

    public boolean isSupported() {
        return false;
    }

    public String getOAID() {
        return "";
    }
}
