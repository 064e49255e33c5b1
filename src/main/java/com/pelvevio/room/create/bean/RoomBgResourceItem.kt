/*
 * Holds one background choice: an id and two image addresses, all defaulting to empty strings. The
 * list cells load min_img.
 */
package com.pelvevio.room.create.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class RoomBgResourceItem : BizDataInfo() {
    var id: String? = ""
    var min_img: String? = ""
    var max_img: String? = ""
}
