/*
 * Holds one gift category parsed by BizGiftListInfo, where gift lists the ids of its gifts.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftCategoryInfo
 */
@SuppressLint("ParcelCreator")
class BizGiftCategoryInfo : BizDataInfo() {
    var category_id: String? = ""
    var name: String? = ""
    var version: String? = ""
    /**
     * Null when absent; parseGifts skips such categories.
     */
    var gift: ArrayList<String>? = null
}
