/*
 * Loads a list of charge packs when the screen opens and keeps the latest result in
 * chargePackResult for the pay button to read. payWithAlipay passes an order string to the Alipay
 * API from PaySdk and shows the result message in a toast. Debug builds point the Alipay SDK at
 * its sandbox environment before any payment can start.
 */
package com.pelvevio.payment

import android.os.Bundle
import android.view.View

import com.alipay.sdk.app.EnvUtils
import com.bralefen.lib.share.base.ResultInfo
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.lib.pay.IPayAPI
import com.fentavex.lib.pay.PaySdk
import com.fentavex.lib.utils.HLog
import com.pelvevio.payment.data.ChargeBean
import com.pelvevio.payment.data.PaymentChargePackInfo
import com.pelvevio.payment.data.PaymentChargePackResultInfo
import com.pelvevio.payment.request.PaymentChargePackRequest

class PaymentActivity : BizBaseActivity() {

    /**
     * Stays null until the pack request succeeds. A later success replaces it, and a success with
     * null data sets it back to null.
     */
    private var chargePackResult: PaymentChargePackResultInfo? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_payment)
        if (BizUtils.isDebugEnabled()) {
            // Runs in onCreate, before the pay button can be tapped, so every payment from a debug
            // build goes to the sandbox.
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        }
        findViewById<View?>(R.id.btn_pay)?.setOnClickListener {
            createOrder()
        }
        loadChargePacks()
    }

    private fun createOrder() {
        val packList = chargePackResult?.pack_list
        // If the pay button is tapped before the pack list has loaded, or the server sent no
        // packs, the tap does nothing.
        if (packList.isNullOrEmpty()) return
        val packInfo: PaymentChargePackInfo = packList[0]
        object : SimpleModelRequestListener<ChargeBean?>() {
            override fun onComplete(response: BizInfo<ChargeBean?>) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    TAG,
                    "createOrder:onResponse:data:" + response.data
                )
                val data = response.data ?: return
                payWithAlipay(data.hbxt_info?.res?.cdo)
            }

            override fun onFailure(i: Int, s: String?, response: BizInfo<ChargeBean?>?) {
                if (BizUtils.isDebugEnabled()) HLog.i(
                    TAG,
                    "createOrder:onFailure:errCode:" + i + " errMsg:" + s
                )
            }
        }
    }

    private fun loadChargePacks() {
        val listener: SimpleModelRequestListener<PaymentChargePackResultInfo?> =
            object : SimpleModelRequestListener<PaymentChargePackResultInfo?>() {
                override fun onComplete(response: BizInfo<PaymentChargePackResultInfo?>) {
                    if (BizUtils.isDebugEnabled()) HLog.i(
                        TAG,
                        "getChargePackList:onResponse:data:" + response.data
                    )
                    // Only the success path writes the field. A failure keeps whatever was stored
                    // before, which is null on the first load.
                    chargePackResult = response.data
                }

                override fun onFailure(
                    i: Int,
                    s: String?,
                    response: BizInfo<PaymentChargePackResultInfo?>?
                ) {
                    if (BizUtils.isDebugEnabled()) HLog.i(
                        TAG,
                        "getChargePackList:onFailure:errCode:" + i + " errMsg:" + s
                    )
                }
            }

        PaymentChargePackRequest.newInstance().setListener(listener).executeJson()
    }

    private fun payWithAlipay(orderStr: String?) {
        val api = PaySdk.getPayApi(this, PaySdk.PayType.ALI)
        // The listener is registered before pay is called so that the result callback has
        // somewhere to go.
        api.setPayListener(object : IPayAPI.PayListener<ResultInfo?> {
            override fun onResult(result: ResultInfo?) {
                if (BizUtils.isDebugEnabled()) HLog.i(TAG, "PaymentActivity:result:" + result)
                // The toast shows the SDK's result message whether the payment succeeded or not.
                ToastUtils.showShortToastApp(result?.resultMsg)
            }
        })
        api.pay(orderStr)
    }

    companion object {
        const val TAG = "PaymentActivity"

        const val REQUEST_CODE_PAY = 10

        const val REQUEST_CODE_CHARGE = 20
    }
}
