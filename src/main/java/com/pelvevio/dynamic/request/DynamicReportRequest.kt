/*
 * Reports a feed entry. The id and a reason are set through chainable setters, posted to
 * /moment/report, and the reply is parsed as an untyped BizInfo.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import org.json.JSONException

class DynamicReportRequest : BaseDynamicRequest() {
    var id: String? = ""
    var reason: String? = ""

    override fun buildBodyParams(): Map<String, String> {
        // The id passes through toString, turning null into "null", while reason is handed over as
        // is, so the two fields treat null differently.
        addExtraParam("id", id.toString()).addExtraParam("reason", reason)
        return super.buildBodyParams()
    }

    /**
     * Any string is accepted; this class does not check the reason.
     */
    fun withReason(reason: String?): DynamicReportRequest {
        this.reason = reason
        return this
    }

    fun withId(id: String?): DynamicReportRequest {
        this.id = id
        return this
    }

    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder()?.path("/moment/report")
    }

    @Throws(JSONException::class)
    override fun parseResponse(response: String?): BizInfo<Any>? {
        val jsonType = object : TypeToken<BizInfo<Any?>?>() {}.type
        return gson.fromJson<BizInfo<Any>>(response, jsonType)
    }

    companion object {
        fun create(): DynamicReportRequest {
            return DynamicReportRequest()
        }
    }
}
