/*
 * Holds one flag, true only when Build.MODEL exactly equals the AOSP ARM emulator model name.
 */
package com.bralefen.video_render.utils

import android.os.Build
import android.text.TextUtils

object RenderUtils {
    val isAospEmulator: Boolean = TextUtils.equals("AOSP on ARM Emulator", Build.MODEL)
}
