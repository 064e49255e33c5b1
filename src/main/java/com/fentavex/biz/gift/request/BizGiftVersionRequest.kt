/*
 * Fetches the current gift version. The host comes from BizGiftBaseRequest and the path is set
 * here; parseResponse decrypts the reply before Gson maps it into BizInfo<BizGiftVersionData>.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.gift.data.BizGiftVersionData
import java.lang.reflect.Type

/**
 * 获取礼物版本
 *
 */
class BizGiftVersionRequest : BizGiftBaseRequest() {
    companion object {
        @JvmStatic
        fun create(): BizGiftVersionRequest {
            return BizGiftVersionRequest()
        }
    }

    override fun parseResponse(data: String?): BizInfo<BizGiftVersionData>? {
        val type: Type = object : TypeToken<BizInfo<BizGiftVersionData>>() {}.type
        // decrypt runs before fromJson, so Gson only ever sees the decrypted text.
        return gson.fromJson(decrypt(data), type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().apply {
            path("/gift/getVersion")
        }
    }
}
