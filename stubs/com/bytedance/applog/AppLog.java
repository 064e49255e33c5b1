// Stand-in for the ByteDance AppLog (DataFinder) analytics SDK (not served): the members the app
// calls; nothing is sent, the header, user id and events are only kept in memory.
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

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enabled) {
    }

    public static void setHeaderInfo(Map<String, Object> info) {
        header.putAll(info);
    }

    public static void removeHeaderInfo(String key) {
        header.remove(key);
    }

    public static void setUserUniqueID(String id) {
        userId = id;
    }

    public static void setPrivacyMode(boolean privacyMode) {
    }

    public static void onEventV3(String event, JSONObject params) {
        eventCount++;
    }

    public static void onEventV3(String event) {
        eventCount++;
    }
}
