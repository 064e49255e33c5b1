/*
 * Hashes the string's default-charset bytes with MD5 and returns lowercase hex, or an empty string
 * if anything throws, including on null input.
 */
package com.bralefen.video_render.utils;

import java.security.MessageDigest;

public class MD5Util {

    public static String md5(String string) {
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder("");
            for (byte aData : messageDigest) {
                int value = aData;
                // Maps the signed byte to 0-255 and pads values below 16, so each byte gives two
                // digits: -1 becomes 255, "ff", and 10 becomes "0a".
                if (value < 0) {
                    value += 256;
                }
                if (value < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(value));
            }

            return hexString.toString().toLowerCase();

        } catch (Exception ex) {
            return "";
        }
    }

}
