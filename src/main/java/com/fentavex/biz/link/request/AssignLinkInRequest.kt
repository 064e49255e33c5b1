/*
 * Builds a request for the admin assign-link-in endpoint. The caller sets a live id and a uid
 * through chained setters before running it. Both values go into the request body, and the reply
 * is parsed as a BizInfo that wraps a generic Gson JsonObject.
 */
package com.fentavex.biz.link.request

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import kotlin.jvm.JvmStatic

class AssignLinkInRequest : BizLinkBaseRequest() {

    private var uid: String? = ""
    var liveId: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        // The extra params are added before delegating, so the map returned by the base builder is
        // built after liveid and uid are registered.
        this.addExtraParam("liveid", liveId).addExtraParam("uid", uid)
        return super.buildBodyParams()
    }

    fun withUid(uid: String?) = apply {
        this.uid = uid
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/publicRoomV2/adminAssignLinkIn")
    }

    fun withLiveId(liveId: String?) = apply {
        this.liveId = liveId
    }

    override fun parseResponse(s: String?): BizInfo<JsonObject>? {
        // The anonymous TypeToken keeps the generic argument at runtime, so Gson builds a BizInfo
        // whose payload is a JsonObject rather than an untyped map.
        return gson.fromJson(s, object : TypeToken<BizInfo<JsonObject>?>() {}.type)
    }

    companion object {
        @JvmStatic
        fun create(): AssignLinkInRequest {
            return AssignLinkInRequest()
        }
    }

}
