/*
 * Subclassing TypeToken records BizMsgGroupInfo<SimpleUserInfo> so Gson can rebuild the full
 * generic type at runtime.
 */
package com.pelvevio.room.utils

import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizMsgGroupInfo
import com.pelvevio.room.data.SimpleUserInfo

class DiscoCpddInfoType : TypeToken<BizMsgGroupInfo<SimpleUserInfo>>() {
}
