/*
 * Plain holder for a gift effect resource: version, extension, url and md5 string, all defaulting
 * to empty.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftEffectInfo
 */
@SuppressLint("ParcelCreator")
class BizGiftEffectInfo : BizDataInfo() {
    var ver: String? = ""
    var ext: String? = ""
    var url: String? = ""
    var md5: String? = ""
}
