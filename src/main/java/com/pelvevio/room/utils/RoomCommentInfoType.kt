/*
 * Gson type token for BizMsgGroupInfo<RoomCommentMsgInfo>, whose type
 * RoomUtils.parseRoomCommentInfo hands to Gson.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomCommentMsgInfo

class RoomCommentInfoType : TypeToken<BizMsgGroupInfo<RoomCommentMsgInfo>>() {
}
