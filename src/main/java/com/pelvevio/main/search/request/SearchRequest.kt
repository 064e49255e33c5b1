/*
 * Builds the combined search call. A caller gets an instance from create and sets the keyword with
 * withKeyword; getUriBuilder then puts it into the keywords parameter of /search/search, and
 * parseResponse uses gson to read a BizInfo wrapping the section list.
 */
package com.pelvevio.main.search.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.main.search.bean.SearchResultListItemBean
import java.lang.reflect.Type

class SearchRequest : BizLiveBaseRequest() {

    var keyword: String? = ""

    override fun parseResponse(data: String?): BizInfo<ArrayList<SearchResultListItemBean>>? {
        // The anonymous TypeToken subclass keeps the generic arguments that erasure would
        // otherwise drop, so gson builds typed section beans.
        val jsonType: Type = object : TypeToken<BizInfo<ArrayList<SearchResultListItemBean>>>() {}.type
        return gson.fromJson(data, jsonType)
    }

    override fun getUriBuilder(): Uri.Builder {
        val builder = super.getUriBuilder()
            .path("/search/search")
            .appendQueryParameter("keywords", keyword)
        return builder
    }

    fun withKeyword(keyword:String?) : SearchRequest{
        this.keyword = keyword
        return this
    }

    companion object {
        fun create(): SearchRequest {
            return SearchRequest()
        }
    }
}
