/*
 * Turns a notification's extras JSON into JumpData. Null or empty input gives null, and so does
 * JSON Gson cannot parse, which is logged with the exception.
 */
package com.fentavex.hualian.push

import android.text.TextUtils
import com.google.gson.Gson
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.lib.utils.HLog

/**
 * 推送附加字段 n_extras 是一段 JumpData 的 JSON
 */
object JPushParseUtils {
    private const val TAG = "JPushParseUtils"

    fun parseJumpData(extras: String?): JumpData? {
        if (TextUtils.isEmpty(extras)) {
            return null
        }
        return try {
            Gson().fromJson(extras, JumpData::class.java)
        } catch (e: Exception) {
            HLog.logInfo(TAG, "parseJumpData failed: $e")
            null
        }
    }
}
