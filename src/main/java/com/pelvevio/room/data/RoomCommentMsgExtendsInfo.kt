/*
 * Holds extra fields attached to a room comment message: an appointed user, content, a style
 * string and two color strings.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.user.data.BizUserInfo

/**
 * <pre>
 * Module:      RoomCommentMsgExtendsInfo
 * Desc:        直播间消息扩展字段
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomCommentMsgExtendsInfo : BizDataInfo() {
    /**
     * This user object defaults to null, while every string field here starts empty.
     */
    var appoint_user_info: BizUserInfo? = null
    var content: String? = ""
    var msg_style: String? = ""
    var appoint_color:String? = ""
    var general_color:String? = ""

}
