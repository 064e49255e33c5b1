package com.bralefen.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signing: guid is the lower-case hex MD5 of userid, deviceId, rand, time and the key,
 * joined with "|".
 */
public class Security {

    public static String init(Context context, ExtraInfo info, String securityKey) {
        String text = info.userid + "|" + info.deviceId + "|" + info.rand + "|" + info.time + "|" + securityKey;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
