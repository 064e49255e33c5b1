/*
 * Requests the emoticon list by setting its path on the inherited URI builder, then decrypts the
 * reply body and parses it into a list wrapped in BizInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.gift.request.BizGiftBaseRequest
import com.pelvevio.room.data.EmoticonItem

class EmoticonListRequest : BizGiftBaseRequest() {

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/blindBoxEmoji/list")
    }

    override fun parseResponse(data: String?): BizInfo<ArrayList<EmoticonItem>>? {
        val jsonStr = decrypt(data)
        // The anonymous TypeToken subclass keeps the generic list type that erasure would drop, so
        // Gson builds EmoticonItem objects instead of maps.
        val type = object : TypeToken<BizInfo<ArrayList<EmoticonItem>>?>() {}.type
        return gson.fromJson(jsonStr, type)
    }

    companion object {
        @JvmStatic
        fun create() = EmoticonListRequest()
    }
}
