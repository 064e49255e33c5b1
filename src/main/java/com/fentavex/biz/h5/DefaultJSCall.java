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
        return prefix + "_" + key;
    }

    public final void logMessage(String methodCall, JSONObject params) {
        try {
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

    public final void handleShowToast(String methodCall, JSONObject rtn) {
    }

    public final void handleGetScreenSize(String methodCall, JSONObject rtn) {

    }

    public final void handleSetValue(String methodCall, JSONObject rtn) {

    }

    public final void handleGetValue(String methodCall, JSONObject rtn) {

    }

    @Override
    public void onJsCall(String type, String methodCall, JSONObject rtn) {
        if(TextUtils.isEmpty(type)){
            return;
        }

        if (TextUtils.equals(type, "getScreenSize")) {
            handleGetScreenSize(methodCall, rtn);
        } else if (TextUtils.equals(type, "setValue")) {
            handleSetValue(methodCall, rtn);
        } else if (TextUtils.equals(type, "getValue")) {
            handleGetValue(methodCall, rtn);
        } else if (TextUtils.equals(type, "showToast")) {
            handleShowToast(methodCall, rtn);
        }

    }

    @Override
    public void setCallback(IJSCallback callback) {
        this.callback = callback;
    }

}
