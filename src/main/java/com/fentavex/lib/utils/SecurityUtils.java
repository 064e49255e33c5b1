package com.fentavex.lib.utils;

import java.io.File;

public class SecurityUtils {

    /**
     * Lower-case hex MD5 of the file's bytes; "" when it is missing or unreadable.
     */
    public static String getFileMd5(File file) {
        return com.bralefen.video_render.utils.SecurityUtils.computeMd5Hex(file);
    }
}
