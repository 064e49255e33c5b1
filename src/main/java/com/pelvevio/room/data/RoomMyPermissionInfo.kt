/*
 * A named permission entry with a title and a description, each defaulting to an empty string.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomMyPermissionInfo : BizDataInfo() {
    var name: String? = ""
    var title: String? = ""
    var description: String? = ""
}
