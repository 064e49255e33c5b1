/*
 * Pack list result plus numeric limits and a ratio, all 0 by default; pack_list stays null until
 * filled.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo
import java.util.ArrayList

@SuppressLint("ParcelCreator")
class PaymentChargePackResultInfo : BizDataInfo() {
    var totalnum: Long = 0L
    var rmb_to_bean_ratio: Long = 0L
    var custom_max: Long = 0L
    var custom_min: Long = 0L

    var pack_list: ArrayList<PaymentChargePackInfo>? = null
}
