package com.bralefen.webview;

import android.webkit.WebSettings;

/**
 * Settings of the web views SonicHelper creates.
 */
public class SonicConfig {
    public boolean javaScriptEnabled = true;
    public boolean domStorageEnabled = true;
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * Replaces the web view's user agent when set.
     */
    public String userAgent;
}
