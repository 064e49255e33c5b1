/*
 * Wraps an HBXTRes with its own sn, desc and err; err starts at 0.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class HBXTInfo : BizDataInfo() {
    var res: HBXTRes? = null
    var sn: String? = null
    var desc: String? = null
    var err: Int = 0
}
