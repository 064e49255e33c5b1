package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * A native method the page calls by name; callback names the page function that takes the answer.
 */
public interface IJSBridgeMethod {

    void onCall(String method, String callback, JSONObject params);
}
