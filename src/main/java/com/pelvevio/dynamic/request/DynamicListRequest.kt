/*
 * Fetches one page of the feed list. The offset travels in the query string, not the body, and the
 * reply is parsed into a DynamicListResultBean. Parsing first checks for an empty "data" array
 * before handing the text to Gson.
 */
package com.pelvevio.dynamic.request

import android.net.Uri
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.dynamic.bean.DynamicListResultBean
import org.json.JSONException
import org.json.JSONObject

class DynamicListRequest : BaseDynamicRequest() {
    /**
     * Starts at 0 for the first page; withOffset must be called before the URI is built to take
     * effect.
     */
    var offset = 0

    override fun getUriBuilder(): Uri.Builder? {
        val builder: Uri.Builder? = super.getUriBuilder()
        // With offset 20 the result ends in /moment/list?offset=20.
        return builder?.path("/moment/list")
            ?.appendQueryParameter("offset", offset.toString())
    }

    @Throws(JSONException::class)
    override fun parseResponse(response: String?): BizInfo<DynamicListResultBean>? {
        val jsonType = object : TypeToken<BizInfo<DynamicListResultBean?>?>() {}.type
        try {
            val json = JSONObject(response)
            // For a JSONArray value, optString returns its JSON text, so an empty array reads
            // exactly "[]"; a missing key gives "".
            val dataStr = json.optString("data")
            // An empty "data" array is replaced by an empty object so it parses as a result bean
            if (TextUtils.equals("[]", dataStr)) {
                json.put("data", JSONObject())
                return gson.fromJson<BizInfo<DynamicListResultBean>>(json.toString(), jsonType)
            }
        } catch (e: JSONException) {
            // If the reply is not valid JSON, the error is only printed, and Gson parses the raw
            // text below.
            e.printStackTrace()
        }
        return gson.fromJson<BizInfo<DynamicListResultBean>>(response, jsonType)
    }

    fun withOffset(offset: Int): DynamicListRequest {
        this.offset = offset
        return this
    }

    companion object {
        fun create(): DynamicListRequest {
            return DynamicListRequest()
        }
    }
}
