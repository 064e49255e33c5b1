// Stand-in for the Qihoo 360 statistics SDK (not served): nothing is reported; getM2 gives an id
// made once per process.
package com.qihoo.sdk.report;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class QHStatAgent {

    /**
     * This id changes on each process start, whereas the real SDK's M2 identifies the device.
     */
    private static final String M2 = UUID.randomUUID().toString().replace("-", "");

    public static void setChannel(Context context, String channel) {
    }

    public static void init(Context context) {
    }

    public static void onPageStart(Context context, String name) {
    }

    public static void onPageEnd(Context context, String name) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onAccountLogin(String userId, String provider) {
    }

    public static void onAccountLogout() {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
    }

    public static void onEvent(Context context, String event, String data) {
    }

    public static String getM2(Context context) {
        return M2;
    }
}
