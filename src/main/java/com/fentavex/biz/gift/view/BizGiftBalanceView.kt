/*
 * Shows the user's wallet balance and opens the payment flow when the recharge area is tapped.
 * initLayoutViews finds the views and registers this view as the click listener. refreshBalance
 * sends a wallet request; a successful response with an account writes the balance as plain
 * digits. A response without an account goes to the same failure handler, which only logs in debug
 * builds. The host calls onCreate, or refreshBalance directly, to load the balance.
 */
package com.fentavex.biz.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.PaymentBuilder
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.gift.R
import com.fentavex.biz.gift.request.BizGiftMyPocketRequest
import com.fentavex.lib.utils.HLog
import com.pelvevio.payment.data.wallet.WalletBean

class BizGiftBalanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Filled in initLayoutViews, which also registers this view as its click listener, so onClick
     * only receives taps from this container.
     */
    private var rechargeContainer: ViewGroup? = null
    private var balanceText: TextView? = null
    override fun initLayoutViews() {
        rechargeContainer = findViewById(R.id.b4)
        rechargeContainer?.setOnClickListener(this)
        balanceText = findViewById(R.id.xc)
        balanceText?.typeface = BizFontUtils.getBoldTypeface()
    }

    override fun getLayoutId(): Int = R.layout.biz_gift_balance_view

    fun onCreate() {
        refreshBalance()
    }


    /**
     * Each call sends a new request. The text changes only when a response carries an account;
     * otherwise the old text stays.
     */
    fun refreshBalance() {
        BizGiftMyPocketRequest.create().setListener(object :
            SimpleModelRequestListener<WalletBean>() {
            override fun onComplete(response: BizInfo<WalletBean>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "refreshBalance:onResponse:data:" + response.data)
                }
                val pocket = response.data.account
                // A response without an account is handed to onFailure with code -1 and an empty
                // message, so it is logged like a failed request.
                if (pocket == null) {
                    onFailure(-1, "", null)
                    return
                }
                setBalance(pocket.balance_p)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<WalletBean>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(
                        TAG,
                        "refreshBalance:onFailure:errCode:$errCode errMsg:$errMsg"
                    )
                }
            }
        }).executeFile()
    }

    override fun onClick(view: View?) {
        Tracker.onClick(view)
        // A null view is still passed to the tracker above, then ignored here.
        val id = view?.id ?: return
        if (id == R.id.b4) {
            PaymentBuilder.create().jump()
        }
    }

    /**
     * Shows the Long as raw digits with no grouping or currency, e.g. 1500 becomes "1500".
     */
    private fun setBalance(balance: Long) {
        balanceText?.text = balance.toString()
    }

    companion object {
        const val TAG = "BizGiftBalanceView"
    }
}
