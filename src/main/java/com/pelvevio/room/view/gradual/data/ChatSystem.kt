/*
 * A chat entry whose init sets chatType to 3 and holds optional text content.
 */
package com.pelvevio.room.view.gradual.data

import android.annotation.SuppressLint
import com.pelvevio.room.data.BaseChat

@SuppressLint("ParcelCreator")
class ChatSystem: BaseChat() {
    var content: String? = ""

    init {
        chatType = 3
    }
}
