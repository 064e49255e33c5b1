/*
 * A charge record with nullable string fields and integer codes that default to 0 until set.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class ChargeInfo : BizDataInfo() {
    var sn: String? = null
    var price_rmb: String? = null
    var type: Int = 0
    var amount: String? = null
    var status: Int = 0
    var uid: String? = null
    var source: Int = 0
    var ts_id: String? = null
}
