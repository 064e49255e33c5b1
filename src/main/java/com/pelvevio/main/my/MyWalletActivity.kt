/*
 * Shows the wallet balances and links out to billing, exchange and withdrawal web pages. onCreate
 * builds the views and fills the first balance from MyWalletManager.balance. Every onResume
 * fetches the wallet again and redraws both balances when the fetch succeeds. All clicks go
 * through the single onClick handler. Each web page URL comes from a test or a production string
 * resource, depending on whether debug is enabled.
 */
package com.pelvevio.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.utils.HLog
import com.pelvevio.payment.data.wallet.WalletBean
import com.pelvevio.payment.manager.MyWalletManager

class MyWalletActivity : BizBaseActivity(), View.OnClickListener {
    
    private var mbeanValueView: TextView? = null
    private var ucoinValueView: TextView? = null
    private var ucoinWithdrawView: TextView? = null
    private var ucoinExchangeView: TextView? = null

    /**
     * Opens the bill page with the scene=charge query appended to whichever bill URL the debug
     * flag selects.
     */
    private val topBarRightClickListener = View.OnClickListener { v: View? ->
        Tracker.onClick(v)
        JumpUtils.H5Inner.newInstance((if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.wallet_bill_url_test) else StringUtils.getString(R.string.wallet_bill_url)) + "?scene=charge").jump()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        val topBarView = findViewById<TopBarView>(R.id.top_bar)
        topBarView?.setTitle(R.string.wallet_title)
        topBarView?.setRightText(R.string.wallet_bill)
        topBarView?.setRightClickListener(topBarRightClickListener)
        findViewById<View?>(R.id.mbean_container)?.setOnClickListener(this)
        mbeanValueView = findViewById(R.id.tv_mbean_value)
        mbeanValueView?.setTypeface(BizFontUtils.getBoldTypeface())
        ucoinValueView = findViewById(R.id.tv_ucoin_value)
        ucoinValueView?.setTypeface(BizFontUtils.getBoldTypeface())
        ucoinWithdrawView = findViewById(R.id.tv_ucoin_withdraw)
        ucoinExchangeView = findViewById(R.id.tv_ucoin_exchange)
        ucoinWithdrawView?.setOnClickListener(this)
        ucoinExchangeView?.setOnClickListener(this)
        // Only the first balance has a cached value at this point. The second one keeps its
        // laid-out text until refreshWallet succeeds.
        updateMbeanText(MyWalletManager.balance)
        // The withdraw link is hidden with GONE rather than INVISIBLE when the user lacks withdraw
        // permission, so it takes up no space.
        ucoinWithdrawView?.setVisibility(if (BizUser.getInstance().hasWithdrawPermission()) View.VISIBLE else View.GONE)
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume means balances changed while another screen was in front are
        // shown again on return.
        refreshWallet()
    }

    override fun onClick(view: View?) {
        Tracker.onClick(view)
        // A null view ends the handler, and ids not listed below do nothing.
        val id = view?.id ?: return
        when (id) {
            R.id.mbean_container -> {
                MyPaymentActvity.start(this)
            }

            R.id.tv_ucoin_exchange -> {
                JumpUtils.H5Inner.newInstance(if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.wallet_exchange_url_test) else StringUtils.getString(R.string.wallet_exchange_url)).jump()
            }

            R.id.tv_ucoin_withdraw -> {
                JumpUtils.H5Inner.newInstance(if (BizUtils.isDebugEnabled()) StringUtils.getString(R.string.wallet_withdraw_url_test) else StringUtils.getString(R.string.wallet_withdraw_url)).jump()
            }

            else -> Unit
        }
    }

    private fun refreshWallet() {
        // On success both balances are redrawn, with 0 shown when the account is missing. On
        // failure the call is only logged, and the views keep their previous values.
        val walletListener: MyWalletManager.WalletListener = object : MyWalletManager.WalletListener {
            override fun onSuccess(walletBean: WalletBean) {
                if (BizUtils.debugEnabled) HLog.logInfo("MyFragment", "refreshMyWallet:onWalletSuccess:wallet:" + walletBean)
                updateMbeanText(walletBean.account?.balance_p ?: 0L)
                updateUcoinText(walletBean.account?.balance_voice_coin ?: 0L)
            }

            override fun onFailure(errCode: Int, errMsg: String?) {
                if (BizUtils.debugEnabled) HLog.logInfo("MyFragment", "refreshMyWallet:onWalletFailure:errCode:" + errCode + " errMsg:" + errMsg)
            }
        }
        MyWalletManager.instance.getWallet(walletListener)
    }

    private fun updateMbeanText(value: Long) {
        mbeanValueView?.let { it.text = value.toString() }
    }

    private fun updateUcoinText(value: Long) {
        ucoinValueView?.let { it.text = value.toString() }
    }

    companion object {
        /**
         * A null context falls back to the app context from BizUtils. That same context builds the
         * Intent and starts the activity.
         */
        fun launch(context: Context?) {
            val appContext = context ?: BizUtils.getContext()
            IntentUtils.startActivitySafely(appContext, Intent(appContext, MyWalletActivity::class.java))
        }
    }

}
