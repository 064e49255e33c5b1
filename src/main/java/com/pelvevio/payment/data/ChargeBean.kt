/*
 * A data holder that pairs charge details with an HBXTInfo result, and lists the string codes a
 * pay channel may carry.
 */
package com.pelvevio.payment.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class ChargeBean : BizDataInfo() {
    var charge_info: ChargeInfo? = null
    var hbxt_info: HBXTInfo? = null

    /**
     * Holds only constants and declares no methods.
     */
    interface PayChannelType {
        companion object {
            const val XIANZAI_WX_APP = "xianzai_wx_app"
            const val XIANZAI_ALI_APP = "xianzai_ali_app"

            const val WX_APP = "wx_app"
            const val ALI_APP = "ali_app"
            const val WX_SCHEMA = "wx_schema"
            const val ALI_SCHEMA = "ali_schema"
        }
    }
}
