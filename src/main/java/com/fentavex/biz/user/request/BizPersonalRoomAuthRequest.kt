/*
 * Builds a request to the personal-room auth path with no parameters of its own. Any query or body
 * values come from BizLiveBaseRequest. The reply is parsed into a BizInfo that wraps
 * PersonalRoomAuthInfo.
 */
package com.fentavex.biz.user.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.fentavex.biz.user.request.bean.PersonalRoomAuthInfo
import kotlin.jvm.JvmStatic

class BizPersonalRoomAuthRequest : BizLiveBaseRequest() {

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/personalRoom/auth")
    }

    override fun parseResponse(s: String?): BizInfo<PersonalRoomAuthInfo>? {
        return gson.fromJson(s, object : TypeToken<BizInfo<PersonalRoomAuthInfo>?>() {}.type)
    }

    companion object {
        @JvmStatic
        fun create(): BizPersonalRoomAuthRequest {
            return BizPersonalRoomAuthRequest()
        }
    }

}
