package com.bralefen.webview;

import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * Settings of the app's H5 web views (H5Utils.getSonicConfig()).
 */
public class SonicConfig {
    public boolean javaScriptEnabled = true;
    public boolean domStorageEnabled = true;
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * Replaces the web view's user agent when set.
     */
    public String userAgent;

    public void applyTo(WebSettings settings) {
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setCacheMode(cacheMode);
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(userAgent);
        }
    }
}
