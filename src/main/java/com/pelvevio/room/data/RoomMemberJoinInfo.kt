/*
 * Chat message of type 5 announcing that a member joined a room. It carries the viewer count, the
 * member's identity and level, the entrance vehicle effect and the welcome animation settings, and
 * it also implements IJoinQuit. init empties every string field, while streamer stays null.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class RoomMemberJoinInfo : BaseChat(), IJoinQuit {
    var text: String? = null
    var watches: Int = 0
    var liveid: String? = null
    var nickname: String? = null
    var userid: String? = null
    var level: Int = 0
    var designation_card: String? = null
    var designation_card_hash: String? = null
    var vehicle_enable: Boolean = false //入场特效开关，背景滑动、座驾
    var vehicle: String? = null   //座驾
    var anchor_id: String? = null   //所在直播间的主播id
    var prid: String? = null   //房间ID,预留
    var welcome_btn: Int = 0   //是否有欢迎动效 1:有, 其他:无
    var welcome_msg: String? = null  //欢迎动效文案
    var no_reg_user: Int = 0 // 0正常用户  1非注册用户
    var streamer: RoomStreamerInfo?=null//主播信息
    init {
        chatType = 5
        text = ""
        liveid = ""
        nickname = ""
        userid = ""
        designation_card = ""
        designation_card_hash = ""
        vehicle = ""
        anchor_id = ""
        prid = ""
        welcome_msg = ""
    }

    /**
     * Lists only the fields declared in this class, not inherited ones such as chatType; streamer
     * prints through its own toString.
     */
    override fun toString(): String {
        return "RoomMemberJoinInfo(text=$text, watches=$watches, liveid=$liveid, nickname=$nickname, userid=$userid, level=$level, designation_card=$designation_card, designation_card_hash=$designation_card_hash, vehicle_enable=$vehicle_enable, vehicle=$vehicle, anchor_id=$anchor_id, prid=$prid, welcome_btn=$welcome_btn, welcome_msg=$welcome_msg, no_reg_user=$no_reg_user, streamer=$streamer)"
    }


}
