package com.fentavex.biz.user.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo

/**
 * Sends uid in the request body to /follow/del, the mirror of BizUserFollowRequest; the reply
 * data is left untyped as Any.
 */
class BizUserUnFollowRequest : BizUserBaseRequest() {

    var uid: String? = ""

    fun withUid(uid: String?) : BizUserUnFollowRequest{
        this.uid = uid
        return this
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/follow/del")
    }

    override fun parseResponse(s: String?): BizInfo<Any>? {
        return gson.fromJson(s, object : TypeToken<BizInfo<Any>?>() {}.type)
    }

    override fun buildBodyParams(): MutableMap<String, String> {
        this.addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    companion object {
        fun create(): BizUserUnFollowRequest {
            return BizUserUnFollowRequest()
        }
    }

}
