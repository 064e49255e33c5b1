/*
 * Holds the list of room permission entries for the current user; the list stays null until it is
 * filled.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

/**
 * 房间的权限
 */
@SuppressLint("ParcelCreator")
class RoomMyPermissionResultInfo : BizDataInfo() {
    var permissions: ArrayList<RoomMyPermissionInfo>? = null
}
