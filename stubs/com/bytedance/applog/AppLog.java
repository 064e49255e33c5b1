// Stand-in for the ByteDance AppLog (DataFinder) analytics SDK (not served): members as the app
// calls them (their names are the shrunk ones); nothing is sent, the header, user id and events
// are only kept in memory.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppLog {

    static final Map<String, Object> header = new HashMap<>();
    static volatile String userId;
    static volatile InitConfig config;
    static volatile long eventCount;

    /** init */
    public static void M(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    /** encrypt and compress */
    public static void H0(boolean enabled) {
    }

    /** set header info */
    public static void P0(Map<String, Object> info) {
        header.putAll(info);
    }

    /** remove header info */
    public static void w0(String key) {
        header.remove(key);
    }

    /** set user unique id */
    public static void Y0(String id) {
        userId = id;
    }

    public static void R0(boolean flag) {
    }

    /** event with params */
    public static void e0(String event, JSONObject params) {
        eventCount++;
    }

    public static void onEventV3(String event) {
        eventCount++;
    }
}
