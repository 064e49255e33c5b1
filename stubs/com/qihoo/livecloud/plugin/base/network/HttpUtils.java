// Stand-in for the Qihoo live-cloud plugin network helper (not served): appends parameters to a
// URL's query. Called members only.
package com.qihoo.livecloud.plugin.base.network;

import android.net.Uri;

import java.util.Map;

public class HttpUtils {
    public static String formatUrlByMethod(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
