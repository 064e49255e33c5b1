// Stand-in for the ByteDance AppLog auto-track hooks (not served; the SDK's build plugin put these
// calls into the app's click, touch, fragment and WebView methods, under shrunk names). Nothing
// is tracked; the WebView hooks still load the URL as the call they replaced did.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class Tracker {

    /** view click */
    public static void n(View view) {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    /** dispatchTouchEvent */
    public static void d(MotionEvent event) {
    }

    /** fragment onPause */
    public static void G(Object fragment) {
    }

    /** fragment onResume */
    public static void N(Object fragment) {
    }

    /** fragment onHiddenChanged */
    public static void u(Object fragment, boolean hidden) {
    }

    /** fragment setUserVisibleHint */
    public static void V(Object fragment, boolean visible) {
    }

    /** WebView.loadUrl */
    public static void h(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
