// Stand-in for the Qihoo 360 statistics SDK (not served): the app key is kept only.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {

    static volatile String appKey;

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }
}
