/*
 * Fetches dress-up resources from the app resource path of the user base request's URL and parses
 * the reply into an envelope of RoomDressUpResourcesInfo; no parameters are added.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.request.BizUserBaseRequest
import com.pelvevio.room.data.RoomDressUpResourcesInfo

class RoomDressUpResourcesRequest : BizUserBaseRequest() {
    companion object{
        fun create(): RoomDressUpResourcesRequest = RoomDressUpResourcesRequest()
    }

    /**
     * The anonymous TypeToken subclass keeps the generic payload type for Gson.
     */
    override fun parseResponse(data: String?): BizInfo<RoomDressUpResourcesInfo>? {
        return gson.fromJson<BizInfo<RoomDressUpResourcesInfo>>(data, object : TypeToken<BizInfo<RoomDressUpResourcesInfo>>(){}.type)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/app/resource")
    }
}
