/*
 * Callbacks PreLoadWebView fires when a preload begins, its page starts, first finishes, or hits a
 * network error.
 */
package com.bralefen.webview;

public interface IPreloadWebViewListener {

    void onPreloadFinished(SonicWebView webView);

    void onPreloadError(SonicWebView webView, int errorCode, String description, String failingUrl);

    void onPreloadStart(String url);

    void onPreloadReady(SonicWebView webView);
}
