/*
 * Wallet request that targets the pocket path on the payment host and parses the reply as BizInfo
 * wrapping a WalletBean.
 */
package com.pelvevio.payment.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.payment.data.wallet.WalletBean

class BizPaymentMyWalletRequest : BasePaymentRequest() {
    override fun parseResponse(data: String?): BizInfo<WalletBean>? {
        // The anonymous TypeToken keeps the generic argument for Gson. Unlike the other payment
        // requests here, the reply is not decrypted first.
        val type = object : TypeToken<BizInfo<WalletBean>>() {
        }.type
        return gson.fromJson(data, type)
    }

    override fun getUriBuilder(): Uri.Builder? = super.getUriBuilder()?.path("/pocket/getMyPocket")

    companion object {
        fun newInstance() = BizPaymentMyWalletRequest()
    }
}
