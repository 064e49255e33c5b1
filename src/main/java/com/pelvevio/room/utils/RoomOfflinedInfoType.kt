/*
 * Gson type token for BizMsgGroupInfo<RoomOfflinedInfo>, used by RoomUtils.parseRoomOfflinedInfo
 * for decoding.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomOfflinedInfo

class RoomOfflinedInfoType : TypeToken<BizMsgGroupInfo<RoomOfflinedInfo>>() {
}
