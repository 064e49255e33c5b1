/*
 * Jump builder whose action comes from a string resource; it adds no extras, so the launch uses
 * only the base defaults.
 */
package com.fentavex.biz.base.jump

import com.fentavex.biz.base.R
import com.fentavex.biz.base.utils.StringUtils

class PaymentBuilder : BaseJumpBuilder() {

    override fun getAction(): String? = StringUtils.getString(R.string.G)

    companion object {
        fun create() = PaymentBuilder()
    }
}
