/*
 * Creates a charge order for a chosen pack. The tag is an encrypted JSON object with the source,
 * the pack, a random key and the fixed currency "voice_bean". The decrypted reply is read by Gson
 * as BizInfo of ChargeBean.
 */
package com.pelvevio.payment.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.pelvevio.payment.data.ChargeBean
import org.json.JSONObject

class PaymentCreateOrderRequest : BasePaymentRequest() {

    var source: Int = 0
    /**
     * An empty default still sends the key, whereas null would drop it from the JSON.
     */
    var chargePack: String? = ""

    override fun getRequestTag(): String {
        val json = JSONObject()
        json.put("source", source)
        json.put("charge_pack", chargePack)
        // Time modulo 1000 gives 0 to 999; for example 5123 ms yields 123.
        json.put("random_key", System.currentTimeMillis() % 1000)
        json.put("currency", "voice_bean")
        val data = json.toString()
        return doEncrypt(data)
    }

    override fun parseResponse(data: String?): BizInfo<ChargeBean>? {
        val decrypt = decrypt(data)
        val type = object : TypeToken<BizInfo<ChargeBean>>() {
        }.type
        return gson.fromJson(decrypt, type)
    }

    override fun getUriBuilder(): Uri.Builder? = super.getUriBuilder()?.path("/chargeCenter/createOrder")

    companion object {
        fun newInstance() = PaymentCreateOrderRequest()
    }
}
