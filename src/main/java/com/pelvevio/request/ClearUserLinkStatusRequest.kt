/*
 * Live request that points the parent's URL at /publicRoomV2/clearUserLinkStatus and parses the
 * reply as BizInfo<Any>, so no payload type is enforced.
 */
package com.pelvevio.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest

/**
 * 清除上麦状态
 */
class ClearUserLinkStatusRequest: BizLiveBaseRequest() {

    companion object {
        @JvmStatic
        fun create(): ClearUserLinkStatusRequest {
            return ClearUserLinkStatusRequest()
        }
    }

    override fun parseResponse(response: String?): BizInfo<Any>? {
        // The anonymous TypeToken subclass keeps the full generic type BizInfo<Any> for Gson,
        // which type erasure would otherwise lose.
        val type = object : TypeToken<BizInfo<Any>>() {}.type
        return gson.fromJson<BizInfo<Any>>(response, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/publicRoomV2/clearUserLinkStatus")
    }
}
