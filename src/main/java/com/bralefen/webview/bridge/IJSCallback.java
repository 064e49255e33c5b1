package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * Calls back into the page: runs the JS function callBackName with the given object, or with no
 * argument when it is null.
 */
public interface IJSCallback {
    void invokeJsCallback(String callBackName, JSONObject jsonObject);
}
