/*
 * Describes one live room feed entry: title, background image, room number, mode, ids and owner,
 * plus a status code.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.utils.NumberUtils

/**
 * LiveFeedInfo
 */
@SuppressLint("ParcelCreator")
class LiveFeedInfo : BizDataInfo() {
    var pr_bg_img // 背景图
            : String? = ""
    var pr_name // 直播间的标题
            : String? = ""
    var status = 1
    var sn // 房间号码
            : String? = ""
    var pr_mode // 直播模式
            : String? = ""
    var publicroom // 直播房间的标示
            : String? = ""
    var prid // 直播房间id
            : String? = ""
    var relateid: String? = ""
    var out_id: String? = ""
    var image: String? = ""
    var owner_uid: String? = ""

    /**
     * True for any status other than 0, including the default 1, so a freshly created instance
     * reads as offline.
     */
    val isOffline: Boolean
        get() = status != 0

    /**
     * Parses pr_mode as a Long through NumberUtils.parseLongOr, with -1 passed as the fallback
     * value.
     */
    val prMode: Long
        get() = NumberUtils.parseLongOr(pr_mode, -1)


}
