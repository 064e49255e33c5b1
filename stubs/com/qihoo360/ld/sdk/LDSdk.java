// Stand-in for the Qihoo 360 device-id (LD) SDK (not served): ids come from Settings.Secure.ANDROID_ID;
// the OAID is reported as not supported.
package com.qihoo360.ld.sdk;

import android.content.Context;
import android.provider.Settings;

public class LDSdk {

    private static Context appContext;

    public interface OnDeviceIdInfoListener {
        void onDeviceIdInfo(DeviceIdInfo info);
    }

    public static void init(Context context, LDConfig config) {
        appContext = context.getApplicationContext();
    }

    public static void getOAID(OnDeviceIdInfoListener listener) {
        listener.onDeviceIdInfo(new DeviceIdInfo());
    }

    public static String getAndroidId() {
        return appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getAndroidId();
    }
}
