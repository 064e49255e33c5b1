/*
 * A chat entry of chat type 12 carrying a user's id, nickname and level, the room id, and
 * designation card fields.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class RoomSilenceInfo : BaseChat() {
    var designation_card: String? = ""
    var designation_card_hash: String? = ""
    var level: Int = 0
    var liveid: String? = ""
    var nickname: String? = ""
    var userid: String? = ""

    init {
        // This runs after BaseChat's construction, so every instance ends with chatType 12.
        chatType = 12
    }
}
