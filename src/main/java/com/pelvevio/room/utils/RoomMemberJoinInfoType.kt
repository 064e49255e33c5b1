/*
 * Gson type token for BizMsgGroupInfo<RoomMemberJoinInfo>, whose type
 * RoomUtils.parseRoomMemberJoinInfo passes to Gson.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomMemberJoinInfo

class RoomMemberJoinInfoType : TypeToken<BizMsgGroupInfo<RoomMemberJoinInfo>>() {
}
