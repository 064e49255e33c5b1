/*
 * Chat message of type 11 naming a user removed from a live room; init replaces null in every
 * string field with an empty string.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class RoomKickInfo : BaseChat() {

    var liveid: String? = null
    var userid: String? = null
    var nickname: String? = null
    var level: Int = 0
    var designation_card: String? = null
    var designation_card_hash: String? = null

    init {
        chatType = 11
        liveid = ""
        nickname = ""
        userid = ""
        designation_card = ""
        designation_card_hash = ""
    }
}
