/*
 * Process-wide static settings read through null-tolerant getters. The language getters walk
 * settings, then localeInfo, then hitConfig. They return the configured array when every link is
 * present, and otherwise a freshly parsed one-element array. The locale getters return null as
 * soon as settings or localeInfo is missing. The fields are public, static and not final, so any
 * caller may replace them, including setting settings to null, which every getter checks before
 * use.
 */
package app.config;

import android.os.Looper;

import app.sdk.core.provider.ConfigProvider;
import app.sdk.core.provider.DefaultConfigProvider;

import app.sdk.core.settings.HitConfigStore;

import org.json.JSONArray;

public class SdkConfig {
    public static String defaultLanguage = "zh-CN";
    public static String gameId = "";
    public static HitConfigStore settings = new HitConfigStore();
    public static boolean initialized = false;
    public static final ConfigProvider helper = new DefaultConfigProvider();
    public static int version = 1;
    public static String roomId = "";
    public static String userToken = "";

    public static boolean isMainThread() {
        // Looper.myLooper() is null on a thread that never prepared a looper, so such threads
        // report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static JSONArray getLanguages() {
        HitConfigStore hitConfigStore = settings;
        if (hitConfigStore != null && hitConfigStore.localeInfo != null) {
            HitConfigStore.LocaleInfo localeInfo = hitConfigStore.localeInfo;
            if (localeInfo.hitConfig != null && localeInfo.hitConfig.languages != null) {
                return localeInfo.hitConfig.languages;
            }
        }
        try {
            // Parsing the literal builds a new array on each call, so a caller that changes the
            // result does not affect later callers. The catch is there because the JSONArray
            // constructor declares JSONException.
            return new JSONArray("[\"zh-CN\"]");
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public static JSONArray getFallbackLanguages() {
        HitConfigStore hitConfigStore = settings;
        if (hitConfigStore != null && hitConfigStore.localeInfo != null) {
            HitConfigStore.LocaleInfo localeInfo = hitConfigStore.localeInfo;
            if (localeInfo.hitConfig != null && localeInfo.hitConfig.fallbackLanguages != null) {
                return localeInfo.hitConfig.fallbackLanguages;
            }
        }
        try {
            return new JSONArray("[\"zh-CN\"]");
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public static HitConfigStore.LocaleConfig getLocaleSettings() {
        HitConfigStore hitConfigStore = settings;
        if (hitConfigStore == null || hitConfigStore.localeInfo == null) {
            return null;
        }
        // This can still be null when localeInfo exists but carries no localeConfig.
        return hitConfigStore.localeInfo.localeConfig;
    }

    public static HitConfigStore.HitConfig getLocaleData() {
        HitConfigStore hitConfigStore = settings;
        if (hitConfigStore == null || hitConfigStore.localeInfo == null) {
            return null;
        }
        return hitConfigStore.localeInfo.hitConfig;
    }
}
