/*
 * Builds a paged room search against /publicRoomV2/search. The create and with methods fill
 * keyword, num and offset and return the same instance so calls chain, getUriBuilder turns those
 * fields into query parameters, and parseResponse uses gson to read the reply as a BizInfo holding
 * one SearchResultRoomBean page.
 */
package com.pelvevio.main.search.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.main.search.bean.SearchResultRoomBean
import java.lang.reflect.Type

class SearchRoomRequest : BizLiveBaseRequest() {

    var keyword: String? = ""

    /**
     * Page size sent as num, which is 10 unless withNum changes it.
     */
    var num: Int = 10

    var offset: Int = 0

    override fun parseResponse(data: String?): BizInfo<SearchResultRoomBean>? {
        // The TypeToken subclass keeps the generic type arguments at runtime for gson.
        val jsonType: Type = object : TypeToken<BizInfo<SearchResultRoomBean>>() {}.type
        return gson.fromJson(data, jsonType)
    }

    override fun getUriBuilder(): Uri.Builder {
        // Calling path replaces any path the base builder carried, while the base query parameters
        // stay in place.
        val builder = super.getUriBuilder()
            .path("/publicRoomV2/search")
            .appendQueryParameter("keywords", keyword)
            .appendQueryParameter("num","$num")
            .appendQueryParameter("offset", "$offset")
        return builder
    }

    fun withKeyword(keyword:String?) : SearchRoomRequest{
        this.keyword = keyword
        return this
    }

    fun withNum(num: Int) : SearchRoomRequest{
        this.num = num
        return this
    }

    fun withOffset(offset: Int) : SearchRoomRequest{
        this.offset = offset
        return this
    }

    companion object {
        fun create(): SearchRoomRequest {
            return SearchRoomRequest()
        }
    }
}
