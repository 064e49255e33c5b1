/*
 * Builds a request to the disco danceTogether path on the message base request's URL, with the
 * live id and partner id as query parameters. The reply is parsed into an envelope whose payload
 * type is Nothing. Callers set both ids through the chained with-methods before the URL is built.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomDiscoDanceRequest : BizMsgBaseRequest() {
    companion object {
        @JvmStatic
        fun create(): RoomDiscoDanceRequest = RoomDiscoDanceRequest();
    }

    /**
     * Both ids default to empty strings, so an id that is never set is still sent as an empty
     * query parameter rather than left out.
     */
    private var partnerId: String = ""
    private var liveId: String = ""

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/disco/danceTogether")
            .appendQueryParameter("liveid", liveId)
            .appendQueryParameter("partner", partnerId)
    }

    override fun parseResponse(data: String?): BizInfo<Nothing>? {
        return gson.fromJson<BizInfo<Nothing>?>(data, object : TypeToken<BizInfo<Nothing>?>() {}.type)
    }


    fun withLiveId(liveId: String): RoomDiscoDanceRequest {
        this.liveId = liveId;
        return this;
    }

    fun withPartnerId(partnerId: String): RoomDiscoDanceRequest {
        this.partnerId = partnerId;
        return this;
    }
}
