package com.bralefen.webview.bridge;

import org.json.JSONObject;

/**
 * Takes the bridge calls that no registered IJSBridgeMethod handles.
 */
public interface IJSCallDefault {
    void onJsCall(String type, String methodCall, JSONObject rtn);

    void setCallback(IJSCallback callback);
}
