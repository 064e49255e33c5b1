/*
 * Gson type token for BizMsgGroupInfo<RoomSudGameDataInfo>, whose type
 * RoomUtils.parseRoomSudGameDataInfo hands to Gson.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomSudGameDataInfo

class RoomSudGameDataInfoType : TypeToken<BizMsgGroupInfo<RoomSudGameDataInfo>>() {
}
