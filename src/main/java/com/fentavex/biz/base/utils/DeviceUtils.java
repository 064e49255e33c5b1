/*
 * Holds the device model, cleaned the same way as BizUtils.model, and the SDK level read once at
 * class load for version checks.
 */
package com.fentavex.biz.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtils {

    public final static String model;

    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    static {
        // A whitespace-only model gives "unknown", and a model with any character outside 32..126
        // gives the empty string.
        String buildModel = Build.MODEL;
        String name = "";
        if (!TextUtils.isEmpty(buildModel.replaceAll("\\s*", ""))) {
            name = buildModel.toLowerCase(Locale.ROOT).trim();
            boolean notvalid = false;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c <= 31 || c >= 127) {
                    notvalid = true;
                    break;
                }
            }
            if (notvalid) {
                name = "";
            }
        } else {
            name = "unknown";
        }
        model = name;
    }

    /*
     * 判断Android系统是否为Android 7.0及以上
     */
    public static boolean isAndroid7OrLater() {
        // Returns true from API level 24, which is Android 7.0, and up.
        return sdkVersion >= Build.VERSION_CODES.N;
    }

}
