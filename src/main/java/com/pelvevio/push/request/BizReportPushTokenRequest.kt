/*
 * Reports a push token by building a user request that posts push_token to /user/reportPushToken
 * and parses the reply as BizInfo<String>. Set the token with withPushToken before the body is
 * built.
 */
package com.pelvevio.push.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.request.BizUserBaseRequest

class BizReportPushTokenRequest : BizUserBaseRequest() {
    var pushToken: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        // The token is added as an extra param before super builds the body, so it is part of the
        // returned map.
        addExtraParam("push_token", pushToken)
        return super.buildBodyParams()
    }

    override fun parseResponse(response: String?): BizInfo<String>? {
        val type = object : TypeToken<BizInfo<String>>() {}.type
        return gson.fromJson<BizInfo<String>>(response, type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/user/reportPushToken")
    }

    fun withPushToken(pushToken: String?): BizReportPushTokenRequest {
        this.pushToken = pushToken
        return this
    }

    companion object {
        @JvmStatic
        fun create(): BizReportPushTokenRequest {
            return BizReportPushTokenRequest()
        }
    }
}
