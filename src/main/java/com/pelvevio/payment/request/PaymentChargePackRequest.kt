/*
 * Lists charge packs for a currency. getRequestTag encrypts a JSON object with the user token,
 * platform "1", a start of 0 and a length of 50. parseResponse decrypts the reply before Gson
 * reads it as BizInfo of PaymentChargePackResultInfo.
 */
package com.pelvevio.payment.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.utils.BizUtils
import com.pelvevio.payment.data.PaymentChargePackResultInfo
import org.json.JSONObject

class PaymentChargePackRequest : BasePaymentRequest() {

    /**
     * Null unless set before the request runs; org.json's put with a null value removes the key,
     * so the tag then has no currency field.
     */
    var currency: String? = null

    override fun getRequestTag(): String {
        val json = JSONObject()
        json.put("token", BizUtils.getToken())
        json.put("platform", "1")
        json.put("start", "0")
        json.put("length", "50")
        json.put("currency", currency)
        val data = json.toString()
        return doEncrypt(data)
    }

    override fun parseResponse(data: String?): BizInfo<PaymentChargePackResultInfo>? {
        val decrypt = decrypt(data)
        val type = object : TypeToken<BizInfo<PaymentChargePackResultInfo>>() {
        }.type
        return gson.fromJson(decrypt, type)
    }

    override fun getUriBuilder(): Uri.Builder? = super.getUriBuilder()?.path("/chargePack/list")

    companion object {
        fun newInstance() = PaymentChargePackRequest()
    }
}
