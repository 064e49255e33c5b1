/*
 * Sends a room profile update to /publicRoomV2/updateRoomInfo. Fields are set through the with
 * methods or the public properties, and buildBodyParams packs them into a live_id parameter and a
 * profiles parameter that holds JSON. The reply is parsed into an untyped BizInfo.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.BizLiveBaseRequest
import org.json.JSONObject

class RoomUpdateRoomInfoRequest : BizLiveBaseRequest() {
    var liveId: String? = null
    var profileName: String? = null
    var contents: String? = null
    var cover: String? = null
    var bgImg: String? = null

    override fun parseResponse(data: String?): BizInfo<Any>? {
        val type = object : TypeToken<BizInfo<Any?>?>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildBodyParams(): MutableMap<String, String> {
        val profiles = JSONObject()
        // Only non-null fields become keys, so a field left null is not sent while an empty string
        // is sent; calling only withCover("a.png") gives profiles {"cover":"a.png"}.
        profileName?.let { profiles.put("prname", it) }
        contents?.let { profiles.put("contents", it) }
        cover?.let { profiles.put("cover", it) }
        bgImg?.let { profiles.put("bg_img", it) }

        // profiles is sent even when no field is set, as the text {}; both extras are added before
        // the base map is built and returned.
        addExtraParam("live_id", liveId)
            .addExtraParam("profiles", profiles.toString())
        return super.buildBodyParams()
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl()
            .path("/publicRoomV2/updateRoomInfo")
    }

    fun withLiveId(liveId: String?): RoomUpdateRoomInfoRequest {
        this.liveId = liveId
        return this
    }

    fun withProfileName(prname: String?): RoomUpdateRoomInfoRequest {
        this.profileName = prname
        return this
    }

    fun withContents(contents: String?): RoomUpdateRoomInfoRequest {
        this.contents = contents
        return this
    }

    fun withCover(cover: String?): RoomUpdateRoomInfoRequest {
        this.cover = cover
        return this
    }

    fun withBgImg(bg_img: String?): RoomUpdateRoomInfoRequest {
        this.bgImg = bg_img
        return this
    }

    companion object {
        fun create(): RoomUpdateRoomInfoRequest {
            return RoomUpdateRoomInfoRequest()
        }
    }
}
