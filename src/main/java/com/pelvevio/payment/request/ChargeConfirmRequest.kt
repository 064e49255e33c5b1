/*
 * Confirms a charge order: its tag is an encrypted JSON object with the order id and status "1",
 * and the decrypted reply is returned as a raw JSONObject.
 */
package com.pelvevio.payment.request

import android.net.Uri
import org.json.JSONObject

class ChargeConfirmRequest : BasePaymentRequest() {

    var orderId: String? = ""

    override fun getRequestTag(): String {
        val json = JSONObject()
        json.put("order_id", orderId)
        json.put("status", "1")
        return doEncrypt(json.toString())
    }

    override fun parseResponse(data: String?): JSONObject? {
        val decrypt = decrypt(data)
        return JSONObject(decrypt)
    }

    /**
     * Same path as PaymentCreateOrderRequest.
     */
    override fun getUriBuilder(): Uri.Builder? = super.getUriBuilder()?.path("/chargeCenter/createOrder")
}
