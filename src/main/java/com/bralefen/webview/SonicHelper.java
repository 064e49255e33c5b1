package com.bralefen.webview;

import android.content.Context;

/**
 * Creates SonicWebViews with one config.
 */
public class SonicHelper {
    private final Context context;
    private SonicConfig config = new SonicConfig();

    private SonicHelper(Context context) {
        this.context = context;
    }

    public static SonicHelper getInstance(Context context) {
        return new SonicHelper(context);
    }

    public SonicHelper setConfig(SonicConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    /**
     * A new web view with the config applied, loading url.
     */
    public SonicWebView createWebView(String url) {
        SonicWebView webView = new SonicWebView(context);
        webView.applyConfig(config);
        webView.setOriginUrl(url);
        webView.loadUrl(url);
        return webView;
    }
}
