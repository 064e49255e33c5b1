/*
 * Deletes one feed entry by id. The caller sets the id through withId, which returns the same
 * instance so calls chain from create(). The body is built from that id, the path is
 * /moment/delete, and the reply is read as an untyped BizInfo.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import org.json.JSONException

class DynamicDeleteRequest : BaseDynamicRequest() {
    var id: String? = ""

    override fun buildBodyParams(): Map<String, String> {
        // Kotlin's toString on a null String gives "null", so a null id is sent as that text
        // rather than omitted.
        addExtraParam("id", id.toString())
        return super.buildBodyParams()
    }

    fun withId(id: String?): DynamicDeleteRequest {
        this.id = id
        return this
    }

    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder()?.path("/moment/delete")
    }

    @Throws(JSONException::class)
    override fun parseResponse(response: String?): BizInfo<Any>? {
        // The anonymous TypeToken subclass keeps the generic BizInfo type for Gson.
        val jsonType = object :
            TypeToken<BizInfo<Any?>?>() {}.type
        return gson.fromJson<BizInfo<Any>>(response, jsonType)
    }

    companion object {
        fun create(): DynamicDeleteRequest {
            return DynamicDeleteRequest()
        }
    }
}
