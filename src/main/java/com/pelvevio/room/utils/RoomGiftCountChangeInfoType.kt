/*
 * Gson type token keeping BizMsgGroupInfo<RoomGiftCountChangeMsgInfo> for
 * RoomUtils.parseRoomGiftCountChangeInfo to decode messages into.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomGiftCountChangeMsgInfo

class RoomGiftCountChangeInfoType : TypeToken<BizMsgGroupInfo<RoomGiftCountChangeMsgInfo>>() {
}
