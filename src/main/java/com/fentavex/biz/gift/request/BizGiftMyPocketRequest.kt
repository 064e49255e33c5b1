/*
 * Fetches the user's gift wallet from the host set by BizGiftPaymentBaseRequest and adds the
 * pocket path. The reply string goes to Gson as it is, without the decrypt step the gift requests
 * use.
 */
package com.fentavex.biz.gift.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.payment.data.wallet.WalletBean
import java.lang.reflect.Type

/**
 *  获取用户钱包 (礼物)
 */
class BizGiftMyPocketRequest : BizGiftPaymentBaseRequest() {
    companion object {
        fun create(): BizGiftMyPocketRequest {
            return BizGiftMyPocketRequest()
        }
    }

    override fun parseResponse(data: String?): BizInfo<WalletBean?>? {
        val type: Type = object : TypeToken<BizInfo<WalletBean?>?>() {}.type
        return gson.fromJson(data, type)
    }

    override fun buildUrl(): Uri.Builder? {
        // If the parent returns a null builder, the safe call returns null and no path is set.
        return super.buildUrl()?.apply {
            path("/pocket/getMyPocket")
        }
    }
}
