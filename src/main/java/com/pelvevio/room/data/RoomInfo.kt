/*
 * Bundles one live room's author, settings and feed, with an origin string, two audio integers and
 * a disco_h5 string.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.user.data.BizUserInfo

@SuppressLint("ParcelCreator")
class RoomInfo : BizDataInfo() {
    var from: String? = null
    var author: BizUserInfo? = null // 作者
    var setting: RoomSettingsInfo? = null //房间配置
    var feed: LiveFeedInfo? = null   //liveFeedInfo
    var audio_scenario:Int = 0
    var audio_profile:Int = 0
    var disco_h5: String? = ""  
}
