/*
 * Asks for the normal audience of a live session. The live id and the count num are set by chained
 * setters and sent as extra params at header-building time. The plain JSON reply is parsed into
 * RoomAudienceResultInfo, without decryption.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomAudienceResultInfo

class RoomAudienceRequest : BizMsgBaseRequest() {

    var liveId: String? = ""

    var num: Int = 0

    companion object {

        fun create(): RoomAudienceRequest {
            return RoomAudienceRequest()
        }
    }

    fun withLiveId(liveId: String?): RoomAudienceRequest {
        this.liveId = liveId
        return this
    }

    fun withNum(num: Int): RoomAudienceRequest {
        this.num = num
        return this
    }

    override fun getUriBuilder(): Uri.Builder? {
        return super.getUriBuilder().path("/room/getNormalAudiences")
    }

    override fun getHeaders(): MutableMap<String, String> {
        addExtraParam("live_id", liveId)
        // num is sent as text, so a request where withNum was never called sends num as "0"; a
        // call of withNum(30) sends "30".
        addExtraParam("num", num.toString())
        return super.getHeaders()
    }

    override fun parseResponse(data: String?): BizInfo<RoomAudienceResultInfo>? {
        val type = object : TypeToken<BizInfo<RoomAudienceResultInfo>?>() {}.type
        return gson.fromJson(data, type)
    }
}
