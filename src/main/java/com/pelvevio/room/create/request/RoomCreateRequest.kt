/*
 * Builds the call that creates a personal room. The builder-style with methods fill the fields,
 * and buildBodyParams sends them as body parameters. The reply is parsed into a BizInfo holding a
 * RoomCreateResultBean.
 */
package com.pelvevio.room.create.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import com.pelvevio.room.create.bean.RoomCreateResultBean

class RoomCreateRequest : BizLiveBaseRequest() {
    var roomName: String? = ""
    /**
     * This is sent as mode: "6" when true and "7" otherwise, the same mapping
     * RoomBgResourcesRequest uses for its query parameter.
     */
    var isClassicMode = true
    var cover: String? = ""
    var bgImg: String? = ""
    var description: String? = ""
    /**
     * This is sent as one string, and the request itself neither splits nor joins it.
     */
    var tags: String? = ""

    override fun parseResponse(response: String?): BizInfo<RoomCreateResultBean>? {
        val type = object : TypeToken<BizInfo<RoomCreateResultBean>>() {}.type
        return gson.fromJson<BizInfo<RoomCreateResultBean>>(response, type)
    }

    override fun buildBodyParams(): Map<String, String> {
        // Several field names differ from their wire keys: roomName goes out as prname, bgImg as
        // bg_img, and description as content. All six values are added as extra params first, and
        // then the base class's buildBodyParams result is returned.
        addExtraParam("cover", cover)
                .addExtraParam("prname", roomName)
                .addExtraParam("bg_img", bgImg)
                .addExtraParam("content", description)
                .addExtraParam("tags", tags)
                .addExtraParam("mode", if (isClassicMode) "6" else "7")
        return super.buildBodyParams()
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/personalRoom/create")
    }

    fun withCover(cover: String?): RoomCreateRequest {
        this.cover = cover
        return this
    }

    fun withRoomName(roomName: String?): RoomCreateRequest {
        this.roomName = roomName
        return this
    }

    fun withClassicMode(isClassicMode: Boolean): RoomCreateRequest {
        this.isClassicMode = isClassicMode
        return this
    }

    fun withBgImg(bgImg: String?): RoomCreateRequest {
        this.bgImg = bgImg
        return this
    }

    fun withDescription(description: String?): RoomCreateRequest {
        this.description = description
        return this
    }

    fun withTags(tags: String?): RoomCreateRequest {
        this.tags = tags
        return this
    }

    companion object {
        /**
         * Every with method returns this, so a request can be set up in one chain starting from
         * newInstance.
         */
        fun newInstance(): RoomCreateRequest {
            return RoomCreateRequest()
        }
    }
}
