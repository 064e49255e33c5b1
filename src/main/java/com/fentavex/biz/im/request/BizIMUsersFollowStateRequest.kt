/*
 * Asks for the follow state of a group of users. The uid list is sent in the user_ids body param,
 * and the reply is parsed into a BizInfo holding a map from String keys to Boolean flags.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import java.lang.reflect.Type
import java.util.HashMap

/**
 * 获取用户关注状态
 *
 */
class BizIMUsersFollowStateRequest: BizImPassportBaseRequest() {

    /** 用户UID列表 */
    var userIds: String? = ""

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder?.path("/follow/getFollowState")
        return builder
    }

    override fun buildBodyParams(): Map<String, String> {
        // One string carries the whole list under a single key.
        addExtraParam("user_ids", userIds)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<HashMap<String, Boolean>>? {
        val type: Type = object : TypeToken<BizInfo<HashMap<String, Boolean>>>() {}.type
        return gson.fromJson(data, type)
    }

    fun setUserIds(userIds: String?): BizIMUsersFollowStateRequest {
        this.userIds = userIds
        return this
    }
}
