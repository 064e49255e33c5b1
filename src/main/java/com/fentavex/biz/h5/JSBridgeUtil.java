/*
 * Builds the JSON reply envelope returned over the script bridge: errcode and errmsg, plus data
 * when it is present.
 */
package com.fentavex.biz.h5;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeUtil {
    public final static int ERR_OK = 0;

    public static JSONObject buildResponse(int errcode, String errmsg, JSONObject data) {
        JSONObject res = new JSONObject();
        try {
            res.put("errcode", errcode);
            res.put("errmsg", errmsg);
            // A null data leaves out the data key entirely.
            if(data != null) {
                res.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
