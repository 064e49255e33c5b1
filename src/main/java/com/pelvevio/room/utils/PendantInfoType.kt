/*
 * Gson type token for BizMsgGroupInfo<WidgetInfo>; RoomUtils.parsePendantInfo takes its type to
 * decode JSON.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetInfo

class PendantInfoType : TypeToken<BizMsgGroupInfo<WidgetInfo>>() {
}
