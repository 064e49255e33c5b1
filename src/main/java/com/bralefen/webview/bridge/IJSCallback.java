package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * Answers a page's call: runs the page's callback function with the result.
 */
public interface IJSCallback {

    void invokeJsCallback(String callBackName, JSONObject jsonObject);
}
