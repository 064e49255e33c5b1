/*
 * Data holder for one gift, filled by JSONUtils from one entry of the gift list JSON and carried
 * inside BizGiftPlayInfo; its text fields default to empty strings.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftInfo
 */
@SuppressLint("ParcelCreator")
class BizGiftInfo : BizDataInfo() {
    var id: String? = ""
    @JvmField
    var giftid: String? = ""
    var giftname: String? = ""
    var descexp: String? = ""
    var amount: String? = ""
    var tagImage: String? = ""
    var icon: String? = ""
    var isFree: String? = ""
    var pic: String? = ""
    var subtype: String? = ""
    var platform: String? = ""
    var ordernum: String? = ""
    var is_show: String? = ""
    var discount: String? = ""
    var property: BizGiftPropertyBean? = null
    /**
     * Starts as an empty list, never null.
     */
    var emoticonLoopRes = ArrayList<String>()
    var needShowAnim = false
    @JvmField
    var relativeInfo: GiftRelativeInfo? = null

    /**
     * Returns icon, not pic.
     */
    fun getAnimPic(): String? {
        return icon
    }

    /**
     * Prints only the three identifying fields, not the property or relativeInfo.
     */
    override fun toString(): String {
        return "(id=" + id + ", giftid=" + giftid + ", giftname=" + giftname + ")"
    }

    companion object {
        const val TYPE_GIFT: Int = 2
    }
}
