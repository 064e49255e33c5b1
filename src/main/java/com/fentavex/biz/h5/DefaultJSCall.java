/*
 * Takes bridge calls from page scripts and routes each to a handler by its type string; empty or
 * unknown types are dropped. The callback given to setCallback is kept for handlers to reply
 * through, and withPrefix builds namespaced keys from prefix.
 */
package com.fentavex.biz.h5;

import android.text.TextUtils;

import com.bralefen.webview.bridge.IJSCallDefault;
import com.bralefen.webview.bridge.IJSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJSCall implements IJSCallDefault {

    public String tag = DefaultJSCall.class.getSimpleName();
    public String prefix;
    public IJSCallback callback;

    public DefaultJSCall(String prefix) {
        this.prefix = prefix;
    }

    public final String withPrefix(String key) {
        // A prefix of "h5" and a key of "count" give "h5_count".
        return prefix + "_" + key;
    }

    public final void logMessage(String callbackName, JSONObject params) {
        try {
            // A missing logmsg or type throws JSONException, which is caught and printed here and
            // not passed back to the bridge.
            if (params == null || TextUtils.isEmpty(params.getString("logmsg"))) {
                return;
            }
            params.getInt("type");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final static int CODE_OK = 0;
    public final static int CODE_ERROR = 1;

    public final void handleShowToast(String callbackName, JSONObject params) {
    }

    public final void handleGetScreenSize(String callbackName, JSONObject params) {

    }

    public final void handleSetValue(String callbackName, JSONObject params) {

    }

    public final void handleGetValue(String callbackName, JSONObject params) {

    }

    @Override
    public void onJsCall(String type, String callbackName, JSONObject params) {
        // Types are matched exactly and case-sensitively.
        if(TextUtils.isEmpty(type)){
            return;
        }

        if (TextUtils.equals(type, "getScreenSize")) {
            handleGetScreenSize(callbackName, params);
        } else if (TextUtils.equals(type, "setValue")) {
            handleSetValue(callbackName, params);
        } else if (TextUtils.equals(type, "getValue")) {
            handleGetValue(callbackName, params);
        } else if (TextUtils.equals(type, "showToast")) {
            handleShowToast(callbackName, params);
        }

    }

    @Override
    public void setCallback(IJSCallback callback) {
        this.callback = callback;
    }

}
