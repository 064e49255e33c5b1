/*
 * Fetches the Vibrator service lazily on the first vibrate and reuses it. cancel stops the
 * vibration and drops the reference, so the next vibrate fetches the service again.
 */
package com.fentavex.biz.base.utils

import android.app.Activity
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

class VibrateHelper {

    private var vibrator: Vibrator? = null

    fun cancel() {
        vibrator?.cancel()
        vibrator = null
    }

    fun vibrate(activity: Activity?) {
        activity ?: return
        if (vibrator == null) {
            vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // One-shot pulse of 40 ms at amplitude 100, on the 1 to 255 scale.
        vibrator?.vibrate(VibrationEffect.createOneShot(40, 100))
    }

    companion object {
        fun create() = VibrateHelper()
    }
}
