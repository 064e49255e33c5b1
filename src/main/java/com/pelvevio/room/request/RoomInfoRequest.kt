/*
 * Fetches feed information for one related id, which is set through withRelateId, and parses the
 * reply into an envelope of RoomInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.biz.feed.request.BizFeedBaseRequest
import com.pelvevio.room.data.RoomInfo

class RoomInfoRequest : BizFeedBaseRequest<RoomInfo>() {

    private var relateId: String? = ""

    override fun buildUrl(): Uri.Builder? {
        // The path and appendQueryParameter calls change this same builder, so returning it
        // returns the finished URL.
        var uri = super.buildUrl()
        uri.path("/feed/getFeedInfo")
            .appendQueryParameter("relateid", relateId)
        return uri
    }

    override fun parseResponse(data: String?): BizInfo<RoomInfo>? {
        return gson.fromJson<BizInfo<RoomInfo>>(data, object : TypeToken<BizInfo<RoomInfo>>(){}.type)
    }

    fun withRelateId(relateId: String?): RoomInfoRequest {
        this.relateId = relateId;
        return this;
    }
}
