/*
 * Describes a request to the /audio/match/getMatchList path whose reply Gson parses into
 * BizInfo<AudioMatchInfo>. Callers chain withToken and withSharerUid on a newInstance result
 * before the body is built.
 */
package com.pelvevio.shengjian.request

import android.net.Uri
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.request.BizUserBaseRequest
import com.pelvevio.shengjian.bean.AudioMatchInfo

class ShengjianMatchListRequest : BizUserBaseRequest() {

    var token : String? = ""
    private var sharerUid : String? = ""

    companion object {

        @JvmStatic
        fun newInstance(): ShengjianMatchListRequest {
            return ShengjianMatchListRequest()
        }

    }

    fun withToken(token: String?) = apply {
        this.token = token
    }

    fun withSharerUid(sharerUid: String?) = apply {
        this.sharerUid = sharerUid
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/audio/match/getMatchList")
    }

    override fun parseResponse(response: String?): BizInfo<AudioMatchInfo>? {
        return gson.fromJson(response, object : TypeToken<BizInfo<AudioMatchInfo?>?>() {}.type)
    }

    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("token",token) // token
        // sharer_uid is added only when sharerUid is neither null nor empty, since
        // TextUtils.isEmpty treats both alike, while token is passed even when empty.
        if (!TextUtils.isEmpty(sharerUid)) {
            addExtraParam("sharer_uid",sharerUid)
        }
        return super.buildBodyParams()
    }

}
