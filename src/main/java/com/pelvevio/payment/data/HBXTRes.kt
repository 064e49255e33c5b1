/*
 * Order result holding ids, a pay channel string and a status that defaults to 0.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class HBXTRes : BizDataInfo() {
    var order_id: String? = null
    var cdo: String? = null
    var status: Int = 0
    var pay_channel: String? = null
}
