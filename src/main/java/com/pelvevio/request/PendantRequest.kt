/*
 * Fetches floating activity widgets. It sends position, group_num and prid as query parameters to
 * /mini/pendant on the activity host and parses the reply into a list of WidgetViewBean. The
 * chainable with* setters fill these fields and must run before buildUrl.
 */
package com.pelvevio.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean

/**
 * 活动浮窗请求
 */
class PendantRequest : BaseActivityRequest() {
    var position: String? = ""
    var groupNum: String? = ""
    var prid: String? = ""

    override fun buildUrl(): Uri.Builder? {
        // The safe calls follow the nullable builder from BaseActivityRequest.
        // appendQueryParameter gets each field as it stands, including the default empty string.
        return super.buildUrl()
            ?.path("/mini/pendant")
            ?.appendQueryParameter("position", position)
            ?.appendQueryParameter("group_num", groupNum)
            ?.appendQueryParameter("prid", prid)
    }

    override fun parseResponse(response: String?): BizInfo<java.util.ArrayList<WidgetViewBean>>? {
        val type = object : TypeToken<BizInfo<java.util.ArrayList<WidgetViewBean>>>() {}.type
        return gson.fromJson<BizInfo<ArrayList<WidgetViewBean>>>(response, type)
    }

    fun withPosition(position: String?): PendantRequest {
        this.position = position
        return this
    }

    fun withPrid(prid: String?): PendantRequest {
        this.prid = prid
        return this
    }

    fun withGroupNum(groupNum: String?): PendantRequest {
        this.groupNum = groupNum
        return this
    }

    companion object {
        @JvmStatic
        fun create() : PendantRequest {
            return PendantRequest()
        }
    }
}
