package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * Takes the bridge calls that no registered IJSBridgeMethod handles.
 */
public interface IJSCallDefault {
    void onJsCall(String type, String callbackName, JSONObject params);

    void setCallback(IJSCallback callback);
}
