/*
 * Groups a room's dress-up resources as nullable RoomDressUpResourceItemInfo slots. Each slot is
 * null until set, so callers must check a slot before reading its url or hash.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      RoomDressUpResourcesInfo
 * Desc:        RoomDressUpResourcesInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomDressUpResourcesInfo : BizDataInfo(){
    var emoticon_pag:RoomDressUpResourceItemInfo? = null // 表情动画
    var taillights:RoomDressUpResourceItemInfo? = null // 尾灯
    var site_box_img:RoomDressUpResourceItemInfo? = null // 麦位包边
    var message_bubble_img:RoomDressUpResourceItemInfo? = null // 气泡
    var designation_card_img:RoomDressUpResourceItemInfo? = null // 勋章卡
    var level_icon:RoomDressUpResourceItemInfo? = null // 等级标签
    /**
     * join_room_streamer has no label, but it uses the same item type as the other slots.
     */
    var join_room_streamer:RoomDressUpResourceItemInfo? = null
    var startup_img_android:RoomDressUpResourceItemInfo? = null // 起始页
    var android_portraits:RoomDressUpResourceItemInfo? = null // 默认头像
    var mic_ripple:RoomDressUpResourceItemInfo? = null // 声波
    /**
     * A plain nullable String, separate from the startup_img_android item; nothing in this class
     * connects the two.
     */
    var startup_img_android_url: String? = null
}
