/*
 * Models a room message about gift counts changing: a BaseChat with a live id, a list of content
 * entries and a version number.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.link.data.BizMsgLinkInfo

import java.util.ArrayList

/**
 * <pre>
 * Module:      RoomGiftCountChangeMsgInfo
 * Desc:        直播间礼物数量变化
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomGiftCountChangeMsgInfo : BaseChat(){
    var liveid: String? = ""
    var contents: ArrayList<BizMsgLinkInfo.ContentBean>? = null
    /**
     * No chatType is assigned here, so it keeps BaseChat's default of 0.
     */
    var version: Long = 0
}
