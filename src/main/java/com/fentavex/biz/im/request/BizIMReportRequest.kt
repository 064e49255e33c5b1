/*
 * Files a report against a user. The uid, reason and from values are added as body params before
 * the base class builds them, and the reply is parsed as a BizInfo whose payload is a plain
 * string. The setters return the request so they can be chained.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo

/**
 * 举报
 *
 */
class BizIMReportRequest: BizImPassportBaseRequest() {

    var uid: String? = ""
    var reason: String? = ""
    /**
     * Defaults to "message" unless setFrom replaces it.
     */
    var from: String? = "message"

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder?.path("/report/add")
        return builder
    }

    override fun buildBodyParams(): Map<String, String> {
        addExtraParam("uid", uid).addExtraParam("reason", reason).addExtraParam("from", from)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<String>? {
        val type = object : TypeToken<BizInfo<String>>() {}.type
        return gson.fromJson(data, type)
    }

    fun setUid(uid: String?): BizIMReportRequest {
        this.uid = uid
        return this
    }

    fun setReason(reason: String?): BizIMReportRequest {
        this.reason = reason
        return this
    }

    fun setFrom(from: String?): BizIMReportRequest {
        this.from = from
        return this
    }
}
