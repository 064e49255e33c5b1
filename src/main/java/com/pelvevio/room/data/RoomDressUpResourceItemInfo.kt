/*
 * Describes one dress-up resource by its url and hash, both starting as empty strings.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

/**
 * <pre>
 * Module:      RoomDressUpResourceItemInfo
 * Desc:        RoomDressUpResourceItemInfo
</pre> *
 */
@SuppressLint("ParcelCreator")
class RoomDressUpResourceItemInfo : BizDataInfo() {
    var url: String? = ""
    var hash: String? = ""

    /**
     * Lists url and hash so that an instance prints its contents rather than an identity string.
     */
    override fun toString(): String {
        return "RoomDressUpResourceItemInfo(url=$url, hash=$hash)"
    }
}
