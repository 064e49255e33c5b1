/*
 * Gson type token for BizMsgGroupInfo<RoomKickInfo>, used by RoomUtils.parseRoomKickInfo for
 * decoding.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomKickInfo

class RoomKickInfoType : TypeToken<BizMsgGroupInfo<RoomKickInfo>>() {
}
