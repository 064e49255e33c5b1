/*
 * Gson type token for BizMsgGroupInfo<RoomGiftMsgInfo>, used by RoomUtils.parseRoomGiftInfo for
 * decoding.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomGiftMsgInfo

class RoomGiftInfoType : TypeToken<BizMsgGroupInfo<RoomGiftMsgInfo>>() {
}
