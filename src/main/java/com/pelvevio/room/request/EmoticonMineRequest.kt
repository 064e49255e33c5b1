package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.gift.request.BizGiftBaseRequest
import com.pelvevio.room.data.EmoticonOwnData

class EmoticonMineRequest : BizGiftBaseRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/blindBoxEmoji/myEmoji")
    }

    /**
     * Decrypts first, then parses into BizInfo<EmoticonOwnData>. Gson returns null when the
     * decrypted text is null or empty, and the request then fails.
     */
    override fun parseResponse(data: String?): BizInfo<EmoticonOwnData>? {
        val jsonStr = decrypt(data)
        val type = object : TypeToken<BizInfo<EmoticonOwnData>>() {}.type
        return gson.fromJson(jsonStr, type)
    }

    companion object {
        @JvmStatic
        fun create() = EmoticonMineRequest()
    }
}
