/*
 * Models one room comment message as a BaseChat, carrying sender details, text or image content,
 * style fields and optional extends data.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

/**
 * <pre>
 * Module:      RoomCommentMsgInfo
 * Desc:        RoomCommentMsgInfo(直播间消息)
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomCommentMsgInfo : BaseChat() {
    var liveid: String? = ""
    var userid: String? = ""
    var msg_id: String? = ""
    var content: String? = ""
    var msg_style: String? = ""
    /**
     * nickname, gender and avatar default to null, unlike the other string fields, which start
     * empty.
     */
    var nickname: String? = null
    var gender: String? = null
    var avatar: String? = null
    var designation_card: String? = ""
    var designation_card_hash: String? = ""
    var img_content: String? = ""
    var extends: RoomCommentMsgExtendsInfo? = null

    /**
     * Each new instance starts with chatType set to TYPE_COMMENT.
     */
    init {
        chatType = BaseChat.TYPE_COMMENT
    }

}
