/*
 * Wallet account holding many balances and incomes as Long, with a few Float amounts and String
 * times, where every number starts at 0 and every string at null. toString prints most fields but
 * leaves out the play coin, play bean and voice coin balances.
 */
package com.pelvevio.payment.data.wallet

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

/**
 * 钱包
 */
@SuppressLint("ParcelCreator")
class PocketBean : BizDataInfo() {
    var uid: String? = null
    var balance: Long = 0
    var income: Long = 0
    var charge: Float = 0f
    var dealwith: Long = 0
    var dealwith_rmb: Float = 0f
    var locked: Int = 0

    var addtime: String? = null
    var modtime: String? = null /*更新时间*/

    var balance_p: Long = 0//声音币余额
    var voucher_balance: Long = 0//代金券余额

    var frozen: Long = 0 //账户锁定乐币
    var income_b: Long = 0 //如意乐币
    /**
     * Not stored: it returns income_p_seven_days, so 300 there gives 300 here, and the deprecated
     * income_p is not read.
     */
    val incomeValue: Long
        get() = income_p_seven_days

    //betterplay
    var balance_play_coin: Long = 0
    var balance_play_bean: Long = 0

    var balance_voice_coin: Long = 0 //全民语音币余额
    var xsd_balance: Long = 0 //小时豆

    /**
     * Still printed by toString even though incomeValue reads income_p_seven_days instead.
     */
    @Deprecated("")
    var income_p: Long = 0
    var income_p_seven_days: Long = 0 //D+7收益
    var moment_rank: Long = 0 //缘分值
    var datetime: String? = null //当前时间
    var sun_balance: Long = 0//阳光语音注册后收到的乐币
    var sun_income: Long = 0//阳光语音收益

    /**
     * Builds the text by string concatenation, so a null uid, addtime, modtime or datetime shows
     * as the word null inside the quotes.
     */
    override fun toString(): String {
        return "PocketBean{" +
                "uid='" + uid + '\''.toString() +
                ", balance=" + balance +
                ", income=" + income +
                ", charge=" + charge +
                ", dealwith=" + dealwith +
                ", dealwith_rmb=" + dealwith_rmb +
                ", locked=" + locked +
                ", addtime='" + addtime + '\''.toString() +
                ", modtime='" + modtime + '\''.toString() +
                ", balance_p=" + balance_p +
                ", voucher_balance=" + voucher_balance +
                ", frozen=" + frozen +
                ", income_b=" + income_b +
                ", income_p=" + income_p +
                ", sun_balance=" + sun_balance +
                ", sun_income=" + sun_income +
                ", xsd_balance=" + xsd_balance +
                ", moment_rank=" + moment_rank +
                ", income_p_seven_days=" + income_p_seven_days +
                ", datatime='" + datetime + '\''.toString() +
                '}'.toString()
    }
}
