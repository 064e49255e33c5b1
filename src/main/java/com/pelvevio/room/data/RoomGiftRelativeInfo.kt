/*
 * Extra data attached to a gift message: a custom repeat payload, the gift's property bean, its
 * combo count and id, and animated combo styles.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.gift.data.BizGiftCustomRepeatBean

@SuppressLint("ParcelCreator")
class RoomGiftRelativeInfo : BizDataInfo() {
    var customRepeat: BizGiftCustomRepeatBean? = null  //自定义消息
    var proomid: String? = ""  //消息来源ID(目前是用于情侣空间礼物消息),不为空说明是情侣消息,为空则不是
    var property: RoomGiftPropertyBean? = null  //礼物属性详细描述
    var repeatNum: Int = 0  //连送数
    var repeatId: String? = "" //连送唯一ID
    var repeat_style: ArrayList<GiftRepeatStyle>? = null   //动画连连送礼物配置
}
