/*
 * A chat entry for a streamer message that also implements IJoinQuit, with the text, its colour, a
 * list of background colours, a style and an image.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

/**
 * 主播消息
 */
@SuppressLint("ParcelCreator")
class RoomStreamerInfo : BaseChat(), IJoinQuit {
    var content: String? = ""   //文案
    var cnt_colour: String? = ""  // 文案的颜色
    var bg_colour: List<String>? = null // 背景颜色数组

    var style: String? = ""
    var img: String? = null


    /**
     * Prints only the five fields declared here; inherited fields such as chatType are left out.
     */
    override fun toString(): String {
        return "RoomStreamerInfo(content=$content, cnt_colour=$cnt_colour, bg_colour=$bg_colour, style=$style, img=$img)"
    }
}
