/*
 * Holds one user entry from a room user list; every field is a nullable string defaulting to
 * empty.
 */
package com.pelvevio.room.manager.manage.bean

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomAdminBean : BizDataInfo() {
    var uid: String? = ""
    var nickname: String? = ""
    var avatar: String? = ""
    var create_time: String? = ""
}
