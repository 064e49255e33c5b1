/*
 * Builds colon-separated session keys from a type, scene and value, the current second, and the
 * stored uid followed by a random number from 0 to 999.
 */
package com.fentavex.biz.base.utils;

import android.text.TextUtils;

import java.util.Random;

public class DcsnManager {

    public static Random random = new Random();

    public interface VirtualImage {
        String TYPE_IMAGE = "image";
        String TYPE_E = "e";
        String TYPE_ROLE = "role";
        String TYPE_GOODS = "goods";
    }

    public static String buildSessionKey(String type, String scene, String value) {
        String user = BizUtils.getUid();
        if (TextUtils.isEmpty(user)) {
            user = "";
        }

        long timestamp = System.currentTimeMillis() / 1000;

        String client = "a";

        // For example, "image", "s" and "v" at second 100, with uid 42 and a draw of 7, give
        // "image:s:v:100:a:42:7"; with no uid the tail is "a::7".
        String uid = client + ":" + user + ":" + random.nextInt(1000);

        return type + ":" + scene + ":" + value + ":" + timestamp + ":" + uid;
    }
}
