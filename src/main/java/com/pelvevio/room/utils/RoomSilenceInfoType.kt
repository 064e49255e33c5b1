/*
 * Gson type token for BizMsgGroupInfo<RoomSilenceInfo>, used by RoomUtils.parseRoomSilenceInfo for
 * decoding.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomSilenceInfo

class RoomSilenceInfoType : TypeToken<BizMsgGroupInfo<RoomSilenceInfo>>() {
}
