/*
 * Looks up user states through BizMsgBaseRequest rather than the Passport base. The user_ids body
 * param carries the ids, and the reply is parsed as a BizInfo of a String-to-Int map.
 */
package com.fentavex.biz.im.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import java.util.HashMap

/**
 * 获取用户状态
 *
 */
class BizIMUsersStateRequest: BizMsgBaseRequest() {

    /** 用户UID列表 */
    var userIds: String? = ""

    override fun buildUrl(): Uri.Builder? {
        val builder = super.buildUrl()
        builder?.path("/message/getUsersState")
        return builder
    }

    override fun buildBodyParams(): Map<String, String> {
        // The param is added before calling super, which builds the map this method returns.
        addExtraParam("user_ids", userIds)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<HashMap<String, Int>>? {
        val type = object : TypeToken<BizInfo<HashMap<String, Int>>>() {}.type
        return gson.fromJson(data, type)
    }

    fun setUserIds(userIds: String?): BizIMUsersStateRequest {
        this.userIds = userIds
        return this
    }

}
