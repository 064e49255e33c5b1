/*
 * Fetches one user's profile by uid, sent as a query parameter, and parses the reply into a
 * BizInfo that wraps BizUserInfo. The uid starts empty and is set through the chained withUid.
 */
package com.fentavex.biz.user.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.data.BizUserInfo
import org.json.JSONException

class BizUserInfoRequest : BizUserBaseRequest() {

    private var uid: String? = ""

    override fun buildUrl(): Uri.Builder? {
        // Every step uses safe calls, so if the base builder returns null the whole method returns
        // null instead of throwing.
        return super.buildUrl()?.path("/user/getUserInfo")?.appendQueryParameter("uid", uid)
    }

    @Throws(JSONException::class)
    override fun parseResponse(s: String?): BizInfo<BizUserInfo>? {
        return gson.fromJson(s, object : TypeToken<BizInfo<BizUserInfo>?>() {}.type)
    }

    fun withUid(uid: String?): BizUserInfoRequest {
        this.uid = uid
        return this
    }

    companion object {
        fun create(): BizUserInfoRequest {
            return BizUserInfoRequest()
        }
    }

}
