/*
 * Fetches a user's profile card. Unlike the other requests here, it sends the uid as a URL query
 * parameter rather than a body param, and parses the reply JSON into a BizInfo of
 * BizImProfileCardInfo.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.data.BizImProfileCardInfo

/**
 * 获取用户个人资料卡片信息请求
 *
 */
class BizIMProfileCardRequest: BizImPassportBaseRequest() {

    var uid: String? = ""

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder?.path("/user/profileCard")
                ?.appendQueryParameter("uid", uid)
        return builder
    }

    override fun parseResponse(data: String?): BizInfo<BizImProfileCardInfo>? {
        val type = object : TypeToken<BizInfo<BizImProfileCardInfo>>() {}.type
        return gson.fromJson(data, type)
    }

    /**
     * Returns this so callers can chain the setter.
     */
    fun setUid(uid: String?): BizIMProfileCardRequest {
        this.uid = uid
        return this
    }

}
