/*
 * A charge pack entry whose strings default to empty rather than null, while amount and rmb start
 * at 0.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class PaymentChargePackInfo : BizDataInfo() {
    var pack_id: String? = ""
    var pack_name: String? = ""
    var pack_desc: String? = ""
    var platform: String? = ""
    var pic: String? = ""
    var amount: Long = 0L
    var rmb: Long = 0L
}
