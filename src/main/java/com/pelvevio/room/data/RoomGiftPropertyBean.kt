/*
 * Describes how a gift looks and behaves: media resources as effect objects or URL strings, and
 * integer flags. The is-properties turn those flags into booleans. isWebmGiftAvailable checks that
 * a webm effect has what it needs. property_android nests another bean of this same type.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint
import android.text.TextUtils

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.gift.data.BizGiftEffectInfo

import kotlin.jvm.JvmField

// 礼物属性
@SuppressLint("ParcelCreator")
class RoomGiftPropertyBean : BizDataInfo() {
    var property_android: RoomGiftPropertyBean? = null
    var custom_exp: String? = ""
    var click_toast: String? = ""

    var effect: BizGiftEffectInfo? = null   //特效
    var effectWebm: BizGiftEffectInfo? = null   //webm特效
    var preview: BizGiftEffectInfo? = null  //缩略图
    var gif: String? = ""    //Gif动画
    var pic: String? = ""  //静态图
    var desc: String? = ""   //描述详述
    var gift_desc: String? = ""   //礼物描述

    var smallGift: Int = 0 // 是否为小礼物:0非小礼物, 1:小礼物
    var effectGift: Int = 0 // 特效礼物,有播放效果
    var effectPngGift: Int = 0 // list效果礼物
    var effectWebmGift: Int = 0 //礼物以webm效果播放
    var memeGift: Int = 0 //表情礼物,不算usv
    @JvmField
    var repeatGift: Int = 0 // 连送礼物,连续送礼
    var effectGiftRepeat: Int = 0 //重复播放特效
    var repeatPag: ArrayList<BizGiftEffectInfo>? = null  //连送礼物配置

    /**
     * Each flag check compares with exactly 1, so 0 and any other value, such as 2, read as false.
     */
    val isEmoticonGift: Boolean
        get() = memeGift == 1

    val isRepeatGift: Boolean
        get() = repeatGift == 1

    val isSmallGift: Boolean
        get() = smallGift == 1

    val isWebmGift: Boolean
        get() = effectWebmGift == 1

    /**
     * Returns true only when effectWebm exists and both its url and ver are non-empty; for
     * example, a set url with ver "" gives false. The check does not look at the effectWebmGift
     * flag read by isWebmGift.
     */
    fun isWebmGiftAvailable(): Boolean {
        return if (effectWebm == null) {
            false
        } else !(TextUtils.isEmpty(effectWebm?.url) || TextUtils.isEmpty(effectWebm?.ver))
    }

    var points: String? = ""
    var tagImage: String? = ""  //四个礼物的 激励图
    var isWorldGift: String? = "" //是否全服礼物
    var worldTitle: String? = "" //全服礼物极光按钮文案
    var worldDuration: String? = "" //全服礼物极光持续时间
    var pool_id: String? = ""  //宝箱礼物id
    var pool_amount: String? = ""  //宝箱礼物金额
    var desctop: String? = ""
    var descexp: String? = ""
}
