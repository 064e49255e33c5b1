/*
 * Describes one room's profile: two audio numbers (profile and scenario), image fields for the
 * avatar, background, cover and three logo variants, and string fields for the id, name, pr_mode,
 * is_link and sn.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomPRoomInfo : BizDataInfo() {
    var audio_profile = 0
    var audio_scenario = 0
    var avatar: String? = ""
    var background: String? = ""
    var cover: String? = ""
    var is_link: String? = ""
    var liveid: String? = ""
    var pr_mode: String? = ""
    var prid: String? = ""
    var prlogo: String? = ""
    var prlogo_v2: String? = ""
    var prlogo_v2_favored: String? = ""
    var prname: String? = ""
    var sn: String? = ""

}
