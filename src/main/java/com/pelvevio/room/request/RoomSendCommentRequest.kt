/*
 * Sends an ordinary chat comment to a live room by posting liveid, content, type and appoint_uid
 * to /chat/send. The reply is parsed into BizInfo<RoomSendCommentResultInfo>. Callers fill the
 * fields through with-methods that return the same instance. buildBodyParams reads the fields only
 * when the body is built, so the values set at that moment are the ones sent.
 */
package com.pelvevio.room.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.im.request.BizMsgBaseRequest
import com.pelvevio.room.data.RoomSendCommentResultInfo

/**
 * 发送普通评论
 */
class RoomSendCommentRequest : BizMsgBaseRequest() {

    var liveId: String? = ""
    var content: String? = ""
    var recoMsg = 0
    /**
     * Defaults to "0", and withAppointUid also defaults its argument to "0", so calling it with no
     * argument resets the value.
     */
    var appointUid: String? = "0"

    // sent as the "type" body parameter
    var type = "1"

    override fun parseResponse(result: String?): BizInfo<RoomSendCommentResultInfo>? {
        // This local type shadows the type field only inside this method; the field sent in the
        // body is untouched.
        val type = object : TypeToken<BizInfo<RoomSendCommentResultInfo>>() {}.type
        return gson.fromJson(result, type)
    }

    override fun buildBodyParams(): MutableMap<String, String> {
        // Body keys are "liveid" (no underscore), "content", "type" and "appoint_uid".
        addExtraParam("liveid", liveId)
            .addExtraParam("content", content)
            .addExtraParam("type", type)
            .addExtraParam("appoint_uid", appointUid)
        // The extra params must be added before this call so the returned map holds them.
        return super.buildBodyParams()
    }

    fun withAppointUid(appointUid: String? = "0"): RoomSendCommentRequest {
        this.appointUid = appointUid
        return this
    }

    fun withContent(content: String?): RoomSendCommentRequest {
        this.content = content
        return this
    }

    fun withLiveId(liveId: String?): RoomSendCommentRequest {
        this.liveId = liveId
        return this
    }

    fun withRecoMsg(recoMsg: Int): RoomSendCommentRequest {
        this.recoMsg = recoMsg
        return this
    }

    fun withType(type: String): RoomSendCommentRequest {
        this.type = type
        return this
    }

    override fun buildUrl(): Uri.Builder? {
        return super.buildUrl().path("/chat/send")
    }

    companion object {

        fun create(): RoomSendCommentRequest {
            return RoomSendCommentRequest()
        }

    }
}
