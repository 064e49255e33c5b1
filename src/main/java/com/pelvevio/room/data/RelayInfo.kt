package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      RelayInfo
 * Desc:        RelayInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class RelayInfo : BizDataInfo() {
    /**
     * Both start as empty strings but are nullable, so check for both.
     */
    var usign: String?="" //直播接力生成的用户鉴权
    var channel: String?="" //直播间Id(即接力频道号)
}
