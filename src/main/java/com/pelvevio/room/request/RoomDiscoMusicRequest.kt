/*
 * Builds a request to the disco pauseMusic path, with a room id and an open flag as query
 * parameters. The reply is parsed into an envelope whose payload type is Nothing. Values are set
 * through the chained with-methods before the URL is built.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest

class RoomDiscoMusicRequest : BizMsgBaseRequest() {
    companion object {
        @JvmStatic
        fun create(): RoomDiscoMusicRequest = RoomDiscoMusicRequest();
    }

    /**
     * Sent as the string "1" or "0": withOpened maps true to 1 and false to 0. If withOpened is
     * never called, the default 0 is sent.
     */
    private var opened: Int = 0
    private var prId: String = ""

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/disco/pauseMusic")
            .appendQueryParameter("prid", prId)
            .appendQueryParameter("opened", opened.toString())
    }

    override fun parseResponse(data: String?): BizInfo<Nothing>? {
        return gson.fromJson<BizInfo<Nothing>?>(data, object : TypeToken<BizInfo<Nothing>?>() {}.type)
    }


    fun withOpened(open: Boolean): RoomDiscoMusicRequest {
        this.opened = if (open) 1 else 0
        return this;
    }

    fun withPrId(prId: String): RoomDiscoMusicRequest {
        this.prId = prId;
        return this;
    }
}
