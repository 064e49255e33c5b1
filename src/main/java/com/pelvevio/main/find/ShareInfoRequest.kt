/*
 * Builds the share-info request from the path plus the type and mix_id query parameters, which are
 * set through the chained withType and withMixId. It parses the reply into BizInfo<ShareData> with
 * gson. Both parameters default to 0 and are read when the URI is built, so they must be set
 * before that.
 */
package com.pelvevio.main.find

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.biz.feed.request.BizFeedBaseRequest
import com.pelvevio.main.find.bean.ShareData

/**
 * 分享信息：type 1 星球、2 房间、3 个人形象；mixId 为对应的星球 id / 房间 id / 用户 uid
 */
class ShareInfoRequest : BizFeedBaseRequest<ShareData>() {
    private var type = 0
    private var mixId = 0

    override fun getUriBuilder(): Uri.Builder {
        return super.getUriBuilder().path("/share/getShareInfo")
            .appendQueryParameter("type", type.toString())
            .appendQueryParameter("mix_id", mixId.toString())
    }

    override fun parseResponse(json: String?): BizInfo<ShareData>? {
        // The anonymous TypeToken keeps the ShareData type argument, which a plain class literal
        // would lose.
        val type = object : TypeToken<BizInfo<ShareData>>() {}.type
        return gson.fromJson<BizInfo<ShareData>>(json, type)
    }

    /**
     * Returns this so calls can be chained after create or obtain, each of which returns a new
     * instance.
     */
    fun withType(type: Int): ShareInfoRequest {
        this.type = type
        return this
    }

    fun withMixId(mixId: Int): ShareInfoRequest {
        this.mixId = mixId
        return this
    }

    companion object {
        @JvmStatic
        fun create(): ShareInfoRequest = ShareInfoRequest()

        @JvmStatic
        fun obtain(): ShareInfoRequest = ShareInfoRequest()
    }
}
