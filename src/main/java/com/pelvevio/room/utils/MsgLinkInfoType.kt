/*
 * Gson type token that keeps BizMsgGroupInfo<BizMsgLinkInfo> past erasure;
 * RoomUtils.getMsgLinkInfo reads it.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.link.data.BizMsgLinkInfo

class MsgLinkInfoType : TypeToken<BizMsgGroupInfo<BizMsgLinkInfo>>() {
}
