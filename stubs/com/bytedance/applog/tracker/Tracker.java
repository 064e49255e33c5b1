// Stand-in for the ByteDance AppLog auto-track hooks (not served; the SDK's build plugin put these
// calls into the app's click, touch, fragment and WebView methods). Nothing is tracked; the
// WebView hook still loads the URL as the call it replaced did.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class Tracker {

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }

    public static void onPause(Object fragment) {
    }

    public static void onResume(Object fragment) {
    }

    public static void onHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setUserVisibleHint(Object fragment, boolean visible) {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
