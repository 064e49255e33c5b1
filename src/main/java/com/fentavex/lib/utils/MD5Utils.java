package com.fentavex.lib.utils;

import com.bralefen.video_render.utils.MD5Util;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the string; "" on failure.
     */
    public static String md5(String string) {
        return MD5Util.md5(string);
    }

    public static String getMD5code(String string) {
        return md5(string);
    }
}
