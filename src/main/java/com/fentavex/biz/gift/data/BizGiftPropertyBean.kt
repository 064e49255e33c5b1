/*
 * Holds a gift's property flags as ints, where a flag counts as set only when it equals exactly 1,
 * so values such as 2 or -1 read as false.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftPropertyBean
 */
@SuppressLint("ParcelCreator")
class BizGiftPropertyBean : BizDataInfo() {
    var smallGift = 0 //small gift
    @JvmField
    var repeatGift //repeatable gift
            = 0
    var memeGift //emoticon gift
            = 0
    var desc: String? = ""

    val isEmoticonGift: Boolean
        get() = memeGift == 1

    val isRepeatGift: Boolean
        get() = repeatGift == 1

    val isSmallGift: Boolean
        get() = smallGift == 1

    /**
     * desc is left out.
     */
    override fun toString(): String {
        return "(smallGift=$smallGift, repeatGift=$repeatGift, memeGift=$memeGift)"
    }
}
