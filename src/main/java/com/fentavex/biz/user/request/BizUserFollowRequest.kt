/*
 * Builds the follow request for one uid. The uid is set through a chained setter and sent as a
 * body param, and the reply is parsed as a BizInfo with an untyped payload.
 */
package com.fentavex.biz.user.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo

class BizUserFollowRequest : BizUserBaseRequest() {

    var uid: String? = ""

    fun withUid(uid: String?) : BizUserFollowRequest{
        this.uid = uid
        return this
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/follow/add")
    }

    override fun parseResponse(s: String?): BizInfo<Any>? {
        return gson.fromJson(s, object : TypeToken<BizInfo<Any>?>() {}.type)
    }

    override fun buildBodyParams(): MutableMap<String, String> {
        // The uid is registered before the base builds the body map. A null or empty uid is passed
        // on unchanged, because BizUserFollowManager is the layer that skips empty uids.
        this.addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    companion object {
        fun create(): BizUserFollowRequest {
            return BizUserFollowRequest()
        }
    }

}
