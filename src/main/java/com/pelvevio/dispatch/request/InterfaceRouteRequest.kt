/*
 * Request whose target URL the caller sets through the chainable setUrl, parsing responses into
 * BizInfo holding a raw JsonObject.
 */
package com.pelvevio.dispatch.request

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizBaseRequest

class InterfaceRouteRequest : BizBaseRequest() {
    private var url: String? = ""

    companion object {
        @JvmStatic
        fun create(): InterfaceRouteRequest = InterfaceRouteRequest()
    }

    override fun getBaseUrl(): String = url ?: ""

    fun setUrl(url: String?): InterfaceRouteRequest {
        this.url = url
        return this
    }

    override fun parseResponse(responseJson: String?): BizInfo<JsonObject>? {
        // An anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // BizInfo<JsonObject> rather than an untyped map.
        val typeOfT = object : TypeToken<BizInfo<JsonObject>>() {}.type
        return gson.fromJson<BizInfo<JsonObject>>(responseJson, typeOfT)
    }
}
