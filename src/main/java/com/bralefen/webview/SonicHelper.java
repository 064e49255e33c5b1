package com.bralefen.webview;

import android.content.Context;

/**
 * Builds a SonicWebView: getInstance(context) starts, setConfig(config) sets the page-cache config,
 * createWebView(url) creates the view and starts loading url.
 */
public class SonicHelper {
    private final Context context;
    private Object config;

    private SonicHelper(Context context) {
        this.context = context;
    }

    public static SonicHelper getInstance(Context context) {
        return new SonicHelper(context);
    }

    public SonicHelper setConfig(Object config) {
        this.config = config;
        return this;
    }

    /** Returns null without a context. */
    public SonicWebView createWebView(String url) {
        if (context == null) {
            return null;
        }
        SonicWebView webView = new SonicWebView(context, config);
        webView.loadUrl(url);
        return webView;
    }
}
