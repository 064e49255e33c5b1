/*
 * Holds a room gift's id, name, amount and image strings, plus optional RoomGiftRelativeInfo.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      RoomGiftInfo
 * Desc:        RoomGiftInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomGiftInfo : BizDataInfo() {
    var giftid: String? = ""
    var giftname: String? = ""
    /**
     * amount is stored as a String, so numeric use requires parsing.
     */
    var amount: String? = ""
    var icon: String? = ""
    var pic: String? = ""
    var relativeInfo: RoomGiftRelativeInfo? = null


}
