/*
 * Wallet response holding two PocketBean references, account and pocket, plus switches that all
 * default to false.
 */
package com.pelvevio.payment.data.wallet

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

/**
 * 钱包
 */
@SuppressLint("ParcelCreator")
class WalletBean : BizDataInfo() {
    var account: PocketBean? = null
    var enable_exchange: Boolean = false //乐币兑换开关
    var enable_family_withdraw: Boolean = false //家族提现开关 （true：可以提现 ;false: 不可提现。）
    /**
     * @return 今日之前的收益
     */
    var yesterday_income: Long = 0
    var enable_voice_withdraw: Boolean = false
    var enable_anchor_withdraw: Boolean = false
    var enable_play_withdraw: Boolean = false

    var pocket: PocketBean? = null
    /**
     * Prints account and pocket through PocketBean.toString, or null when either is unset, and
     * leaves out all the enable switches.
     */
    override fun toString(): String {
        return "WalletBean{" +
                "account=" + account +
                ", yesterday_income=" + yesterday_income +
                ", pocket=" + pocket +
                '}'
    }
}
