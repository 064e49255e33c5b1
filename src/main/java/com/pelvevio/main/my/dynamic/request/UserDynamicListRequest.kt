/*
 * Builds the request for the /moment/userList path. The chainable with* methods set the offset,
 * page size and uid. getUriBuilder then writes these as the offset, num and uid query parameters
 * on the base builder. parseResponse turns the response text into a BizInfo wrapping a
 * UserDynamicListResultBean through Gson.
 */
package com.pelvevio.main.my.dynamic.request

import android.net.Uri

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.dynamic.request.BaseDynamicRequest
import com.pelvevio.main.my.dynamic.bean.UserDynamicListResultBean

import org.json.JSONException

class UserDynamicListRequest : BaseDynamicRequest() {

    var offset = 0
    /**
     * Sent as the num parameter; it stays 20 unless withPageSize changes it.
     */
    var pageSize = 20
    var uid: String? = ""

    companion object {
        fun create(): UserDynamicListRequest {
            return UserDynamicListRequest()
        }
    }

    /**
     * 用户发布的动态列表
     *
     * offset              偏移量
     * num                 查询多少个动态
     * uid                 用户id
     */
    override fun getUriBuilder(): Uri.Builder? {
        // If the base builder is null, the safe calls return null without adding the path or any
        // parameter.
        return super.getUriBuilder()
            ?.path("/moment/userList")
            ?.appendQueryParameter("offset", offset.toString())
            ?.appendQueryParameter("num", pageSize.toString())
            ?.appendQueryParameter("uid", uid)
    }

    @Throws(JSONException::class)
    override fun parseResponse(response: String?): BizInfo<UserDynamicListResultBean>? {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // nested UserDynamicListResultBean instead of a generic map.
        val typeToken = object : TypeToken<BizInfo<UserDynamicListResultBean>>() {
        }
        return gson.fromJson<BizInfo<UserDynamicListResultBean>>(response, typeToken.type)
    }

    fun withPageSize(size: Int): UserDynamicListRequest {
        this.pageSize = size
        return this
    }

    fun withOffset(offset: Int): UserDynamicListRequest {
        this.offset = offset
        return this
    }

    fun withUid(uid: String?): UserDynamicListRequest {
        this.uid = uid
        return this
    }
}
