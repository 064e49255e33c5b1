// Stand-in for the native media core's log helper (com.nativecore.utils.LogDebug, not served):
// writes through android.util.Log. Called members only.
package com.nativecore.utils;

import android.util.Log;

public class LogDebug {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
