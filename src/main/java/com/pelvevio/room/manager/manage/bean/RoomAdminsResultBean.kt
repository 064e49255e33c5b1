/*
 * Holds one page of a room user list with its paging fields; hasMore simply returns the server's
 * more flag.
 */
package com.pelvevio.room.manager.manage.bean

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

import java.util.ArrayList

@SuppressLint("ParcelCreator")
class RoomAdminsResultBean : BizDataInfo() {
    var count: Int = 0
    var users: ArrayList<RoomAdminBean>? = null
    var offset: Int = 0
    var max: Int = 0
    var can_op = false
    var more = false

    fun hasMore(): Boolean = more
}
