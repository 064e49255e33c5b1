package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * A native method a page can call through the bridge; callback names the JS function that takes
 * the answer.
 */
public interface IJSBridgeMethod {
    void onJsCall(String method, String callback, JSONObject params);
}
