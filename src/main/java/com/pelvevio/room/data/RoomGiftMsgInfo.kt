/*
 * Carries one gift chat message: the sender, one receiver or a list of them, the gift itself, and
 * how the gift is shown. Gson fills the two emoticon effect lists from differently named JSON
 * keys. The init block tags the message with chat type 2 and turns three nullable strings into
 * empty strings. clone then builds a fresh instance field by field.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName
import com.fentavex.biz.user.data.BizUserInfo

@SuppressLint("ParcelCreator")
class RoomGiftMsgInfo : BaseChat() {
    var to_all: Boolean = false
    var sender: BizUserInfo? = null // 发送者
    var receiver: BizUserInfo? = null // 接受者(兼容单收)
    var receiver_ids: ArrayList<BizUserInfo>? = null // 接受者(兼容多收)
    var giftinfo: RoomGiftInfo? = null // 礼物信息
    var show_barrage: Boolean = false // 是否发送弹幕  true：发送，false：不发
    var barrage_level: Long = 0
    var limit_amount: String? = null // 限制数量
    var creatime: String? = null // 礼物创建时间
    var type: String? = null  //predict（预测送礼）, repeat（连送）, gift（普通礼物）

    @SerializedName("blind_box_emoji")
    var emoticonList: ArrayList<EmoticonGift> = arrayListOf()  //特效礼物配置
    @SerializedName("emoji_loop_resource") var emoticonLoopRes: ArrayList<String> = arrayListOf()  //特效礼物配置

    init {
        chatType = 2
        limit_amount = ""
        creatime = ""
        type = ""
    }

    /**
     * This is a shallow copy. The new object shares the sender, receivers, gift info and both
     * lists with this one, so changing a list through either copy shows in both.
     */
    fun clone(): RoomGiftMsgInfo {
        return RoomGiftMsgInfo().also {
            it.limit_amount = this.limit_amount
            it.creatime = this.creatime
            it.type = this.type
            it.to_all = this.to_all
            it.sender = this.sender
            it.receiver = this.receiver
            it.receiver_ids = this.receiver_ids
            it.giftinfo = this.giftinfo
            it.show_barrage = this.show_barrage
            it.barrage_level = this.barrage_level
            it.emoticonList = this.emoticonList
            it.emoticonLoopRes = this.emoticonLoopRes
        }
    }

}
