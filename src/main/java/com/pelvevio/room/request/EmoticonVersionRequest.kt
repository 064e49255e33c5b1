/*
 * Requests the emoticon version data by setting its path on the inherited URI builder, then
 * decrypts the reply and reads it with Gson as BizInfo holding EmoticonVersionData.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.gift.request.BizGiftBaseRequest
import com.pelvevio.room.data.EmoticonVersionData

class EmoticonVersionRequest : BizGiftBaseRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/blindBoxEmoji/version")
    }

    override fun parseResponse(data: String?): BizInfo<EmoticonVersionData>? {
        val jsonStr = decrypt(data)
        // Capturing the full generic type here makes Gson parse the inner data as
        // EmoticonVersionData rather than as a generic map.
        val type = object : TypeToken<BizInfo<EmoticonVersionData>>() {}.type
        return gson.fromJson(jsonStr, type)
    }

    companion object {
        @JvmStatic
        fun create() = EmoticonVersionRequest()
    }
}
