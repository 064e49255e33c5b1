/*
 * A chat entry of chat type 11 carrying a room id and a user's id and nickname.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class RoomOfflinedInfo : BaseChat() {
    var liveid: String? = ""
    var nickname: String? = ""
    var userid: String? = ""

    init {
        // This init block runs after BaseChat's own construction, so chatType ends as 11 on every
        // instance.
        chatType = 11
    }
}
