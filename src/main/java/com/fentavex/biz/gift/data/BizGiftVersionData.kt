/*
 * Holds only the gift version string, defaulting to empty.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftVersionData
 */
@SuppressLint("ParcelCreator")
class BizGiftVersionData : BizDataInfo() {
    var version: String? = "" //gift version
}
