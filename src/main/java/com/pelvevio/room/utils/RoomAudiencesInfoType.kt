/*
 * Gson type token for BizMsgGroupInfo<RoomAudienceResultInfo>, read by
 * RoomUtils.parseRoomAudiencesInfo when decoding JSON.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.RoomAudienceResultInfo

class RoomAudiencesInfoType : TypeToken<BizMsgGroupInfo<RoomAudienceResultInfo>>() {
}
