/*
 * Holds an audience list response as BizUserInfo entries together with list_cap, which is kept as
 * a String.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.user.data.BizUserInfo

import java.util.ArrayList

/**
 * <pre>
 * Module:      RoomAudienceResultInfo
 * Desc:        接口返回的观众列表，包含观众列表的倍率
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomAudienceResultInfo : BizDataInfo() {
    /**
     * list is null until filled, so callers must check it before iterating.
     */
    var list: ArrayList<BizUserInfo>? = null
    var list_cap:String? = ""
}
