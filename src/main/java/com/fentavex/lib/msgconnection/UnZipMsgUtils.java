/*
 * Expands a JSON object whose data field holds a Base64 gzip payload, replacing the whole object
 * with the decompressed JSON.
 */
package com.fentavex.lib.msgconnection;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

public class UnZipMsgUtils {

    public static JSONObject unzipMessage(JSONObject result) {
        try {
            if (result == null) {
                return null;
            }
            if (result.optBoolean("isGzip")) {
                String gzip = result.optString("data");
                if (!TextUtils.isEmpty(gzip)) {
                    gzip = GzipUtils.decompress(Base64.decode(gzip, Base64.DEFAULT));
                    result = new JSONObject(gzip);
                }
            }

        } catch (Exception e) {
            Log.e("UnZipMsgUtils", "unzipMessage failed", e);
            // Any decode, inflate or parse failure is logged and reported as null, so callers must
            // handle null.
            return null;
        }
        return result;
    }
}
