/*
 * Fetches the gift list. The host comes from BizGiftBaseRequest, this class adds the path, and the
 * reply is decrypted before Gson parses it.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import java.lang.reflect.Type

/**
 * 获取礼物列表
 *
 */
class BizGiftListRequest : BizGiftBaseRequest() {
    companion object {
        @JvmStatic
        fun create(): BizGiftListRequest {
            return BizGiftListRequest()
        }
    }

    override fun parseResponse(data: String?): BizInfo<JsonObject>? {
        // The anonymous TypeToken keeps the generic argument so Gson can build
        // BizInfo<JsonObject>.
        val type: Type = object : TypeToken<BizInfo<JsonObject>>() {}.type
        return gson.fromJson(decrypt(data), type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().apply {
            path("/gift/getList")
        }
    }

}
