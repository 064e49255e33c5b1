package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftCustomRepeatBean
 */
@SuppressLint("ParcelCreator")
class BizGiftCustomRepeatBean : BizDataInfo() {
    /**
     * customized number
     */
    @JvmField
    var number: Long = 0
}
