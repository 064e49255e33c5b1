/*
 * Builds the stop-live request for a personal room. The room id goes into the body parameters
 * under prid, the path is set on the live base request's URL, and the reply's payload is parsed as
 * untyped Any.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest

class RoomOfflineRequest: BizLiveBaseRequest() {
    companion object {
        fun create(): RoomOfflineRequest = RoomOfflineRequest();
    }

    var prid: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        // The prid param is added before the base class builds and returns the body map.
        addExtraParam("prid", prid)
        return super.buildBodyParams()
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/personalRoom/stopLive")
    }

    override fun parseResponse(data: String?): BizInfo<Any>? {
        return gson.fromJson<BizInfo<Any>>(data, object : TypeToken<BizInfo<Any>?>() {}.type)
    }

    fun withPrid(prid: String?): RoomOfflineRequest {
        this.prid = prid;
        return this;
    }
}
