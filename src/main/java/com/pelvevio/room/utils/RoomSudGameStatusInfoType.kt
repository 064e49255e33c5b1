/*
 * Gson type token for BizMsgGroupInfo<RoomSudGameStatusInfo>, whose type
 * RoomUtils.parseRoomSudGameStatusInfo hands to Gson.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomSudGameStatusInfo

class RoomSudGameStatusInfoType : TypeToken<BizMsgGroupInfo<RoomSudGameStatusInfo>>() {
}
