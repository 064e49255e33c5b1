/*
 * Builds a JSON reply with errcode and errmsg, adding data only when it is non-null. ERROR_CODE_OK
 * (0) is the success code.
 */
package com.pelvevio.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeUtil {

    public final static int ERROR_CODE_OK = 0;

    public static JSONObject buildResponse(int errcode, String errmsg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("errcode", errcode);
            result.put("errmsg", errmsg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
