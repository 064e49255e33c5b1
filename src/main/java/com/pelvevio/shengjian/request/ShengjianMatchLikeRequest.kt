/*
 * Describes a request to the /audio/match/like path. A caller gets an instance from newInstance
 * and chains the with* setters, each of which returns the same object. The overrides supply the
 * URL path, the body fields, and Gson parsing of the JSON reply into BizInfo<BizDataInfo>.
 */
package com.pelvevio.shengjian.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.request.BizUserBaseRequest

class ShengjianMatchLikeRequest : BizUserBaseRequest() {

    var token : String? = ""

    // 收藏id
    var likeUid : String? = ""

    var type : String? = ""

    var auditId : String? = ""

    var timbreType : Int = 0

    companion object {

        @JvmStatic
        fun newInstance(): ShengjianMatchLikeRequest {
            return ShengjianMatchLikeRequest()
        }


    }

    fun withTimbreType(timbreType : Int) = apply {
        this.timbreType = timbreType
    }

    fun withToken(token: String?) = apply {
        this.token = token
    }

    fun withLikeUid(likeUid: String?) = apply {
        this.likeUid = likeUid
    }

    fun withType(type: String?) = apply {
        this.type = type
    }

    fun withAuditId(auditId: String?) = apply {
        this.auditId = auditId
    }



    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/audio/match/like")
    }

    override fun parseResponse(response: String?): BizInfo<BizDataInfo>? {
        return gson.fromJson(response, object : TypeToken<BizInfo<BizDataInfo?>?>() {}.type)
    }

    /**
     * Each field is passed to addExtraParam before the super map is returned, including null or
     * empty ones; timbreType goes as decimal text, so the default 0 becomes "0".
     */
    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("token",token) //token
            .addExtraParam("like_uid",likeUid)
            .addExtraParam("type",type)
            .addExtraParam("audit_id",auditId)
            .addExtraParam("timbre_type",timbreType.toString())

        return super.buildBodyParams()
    }
}
