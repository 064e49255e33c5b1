/*
 * Fetches the user's wallet through one shared manager, passes the result to an optional caller
 * listener and caches the account balance in preferences. getWallet wraps the caller's
 * WalletListener in a request listener, attaches it to a new wallet request and starts it, so the
 * caller hears back only through that request's callbacks. The companion's balance property reads
 * the cached value, so it reflects the last successful getWallet call and is 0 before any.
 */
package com.pelvevio.payment.manager

import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.utils.HLog
import com.pelvevio.payment.data.wallet.WalletBean
import com.pelvevio.payment.request.BizPaymentMyWalletRequest

class MyWalletManager private constructor() {

    interface WalletListener {
        fun onSuccess(wallet: WalletBean)

        fun onFailure(errCode: Int, errMsg: String?)
    }

    fun getWallet(listener: WalletListener?) {
        val requestListener: SimpleModelRequestListener<WalletBean> =
            object : SimpleModelRequestListener<WalletBean>() {
                override fun onComplete(response: BizInfo<WalletBean>) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(TAG, "getWallet:onResponse:data:" + response.data)
                    }
                    val wallet = response.data
                    val account = wallet?.account
                    // A reply with no data or no account goes to this listener's own onFailure
                    // with code -1 and an empty message, so the caller sees it as an ordinary
                    // failure.
                    if (wallet == null || account == null) {
                        onFailure(-1, "", null)
                    } else {
                        // The caller is notified before the balance is stored, so reading balance
                        // inside onSuccess still returns the previous cached value.
                        listener?.onSuccess(wallet)
                        // Cached so that the balance can be read without a request
                        BizPreference.putLongPref(KEY_BALANCE, account.balance_p)
                    }
                }

                override fun onFailure(
                    errCode: Int,
                    errMsg: String?,
                    response: BizInfo<WalletBean>?
                ) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(TAG, "getWallet:onFailure:errCode:$errCode errMsg:$errMsg")
                    }
                    listener?.onFailure(errCode, errMsg)
                }
            }
        BizPaymentMyWalletRequest.newInstance().setListener(requestListener).executeFile()
    }

    companion object {
        const val TAG = "MyWalletManager"

        const val KEY_BALANCE = "key_my_balance"

        /**
         * Created on first access under a lock, so threads calling instance at the same time share
         * one manager.
         */
        private val lazyInstance =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MyWalletManager() }

        @JvmStatic
        val instance: MyWalletManager
            get() = lazyInstance.value

        val balance: Long
            get() = BizPreference.getLongPref(KEY_BALANCE, 0L)

    }
}
