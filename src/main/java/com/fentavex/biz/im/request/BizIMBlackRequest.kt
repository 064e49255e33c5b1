/*
 * Sends a block request for one user. The uid goes into the body params, the path is set on the
 * base builder, and the reply JSON is read as a BizInfo of BizIMBlackResultInfo.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.data.BizIMBlackResultInfo
import java.lang.reflect.Type

/**
 * 拉黑对方
 *
 */
class BizIMBlackRequest: BizImPassportBaseRequest() {

    var uid: String? = ""

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder?.path("/blocked/add")
        return builder
    }

    override fun buildBodyParams(): Map<String, String> {
        addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<BizIMBlackResultInfo>? {
        // The anonymous TypeToken subclass keeps the nested generic type at runtime so Gson can
        // use it.
        val type: Type = object : TypeToken<BizInfo<BizIMBlackResultInfo>>() {}.type
        return gson.fromJson(data, type)
    }

    fun setUid(uid: String?): BizIMBlackRequest {
        this.uid = uid
        return this
    }

}
