/*
 * Global static settings for the render code, assigned from outside this class; getAppContext
 * returns null until appContext is set, and PreferenceManagerLite reaches every preference through
 * that context.
 */
package com.bralefen.video_render.utils;

import android.content.Context;

public class RenderConfig {
    public static Context appContext;
    public static String renderDir;
    public static String outputDir;
    public static String userAgent;
    public static String emptyPlaceholder = "";
    public static String tempDir;
    public static String cacheDir;
    public static boolean hardwareDecodeEnabled;
    public static boolean debugEnabled;
    public static int defaultResolution = 480;

    /**
     * 返回App上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static String getCacheDir() {
        return cacheDir;
    }
}
