/*
 * Holds the fields returned after sending a gift, all strings defaulting to empty, never null on a
 * fresh instance.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizSendGiftResultInfo
 */
@SuppressLint("ParcelCreator")
class BizSendGiftResultInfo : BizDataInfo() {
    var sender: String? = ""
    var receiver: String? = ""
    var giftid: String? = ""
    var amount: String? = ""
    var sn: String? = ""
    var gift_version: String? = ""
    var dcsn: String? = ""
    var ts_id: String? = ""
}
