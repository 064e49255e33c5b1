/*
 * Likes or unlikes one feed entry. The id and the action are set through chainable setters, posted
 * as body fields to /moment/like, and the reply is parsed as an untyped BizInfo.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import org.json.JSONException

class DynamicLikeRequest : BaseDynamicRequest() {
    var id: String? = ""
    /**
     * Defaults to a like, so a request built without withType likes the entry.
     */
    var type = TYPE_LIKE

    override fun buildBodyParams(): Map<String, String> {
        // Both fields go in as text: for example, TYPE_UNLIKE is sent as "2", and a null id
        // becomes "null".
        addExtraParam("id", id.toString()).addExtraParam("type", type.toString())
        return super.buildBodyParams()
    }

    fun withType(type: Int): DynamicLikeRequest {
        this.type = type
        return this
    }

    fun withId(id: String?): DynamicLikeRequest {
        this.id = id
        return this
    }

    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder()?.path("/moment/like")
    }

    @Throws(JSONException::class)
    override fun parseResponse(response: String?): BizInfo<Any>? {
        val jsonType = object : TypeToken<BizInfo<Any?>?>() {}.type
        return gson.fromJson<BizInfo<Any>>(response, jsonType)
    }

    companion object {
        /**
         * These codes are the only values this class defines for "type", and withType accepts any
         * Int.
         */
        const val TYPE_LIKE = 1
        const val TYPE_UNLIKE = 2
        fun create(): DynamicLikeRequest {
            return DynamicLikeRequest()
        }
    }
}
