/*
 * Holds two room settings as integers, show_rank_list and switch_allow, both zero by default.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomSettingsInfo : BizDataInfo() {
    var show_rank_list = 0
    var switch_allow = 0
}
