/*
 * Bundles one gift send event: the sender, the receiver, the gift, the receiver count and a room
 * type string. BizSimpleGiftInfo copies the three bean references from it. The companion's
 * isPublic_room_type tells whether a room type string marks a public room.
 */
package com.fentavex.biz.gift.data

import android.annotation.SuppressLint
import android.text.TextUtils

import com.fentavex.biz.base.data.BizDataInfo

/**
 * @ClassName：BizGiftPlayInfo
 */
@SuppressLint("ParcelCreator")
class BizGiftPlayInfo : BizDataInfo() {
    @JvmField
    var mAuthorBean: BizGiftPlayerInfo? = null
    @JvmField
    var mReceiver: BizGiftPlayerInfo? = null
    @JvmField
    var mGiftBean: BizGiftInfo? = null
    @JvmField
    var mReceiverSize = 0
    @JvmField
    var public_room_type: String? = null
    var showBlindEmoticonAnim = false

    /**
     * Nested beans print through their own toString, so the gift shows only id, giftid and
     * giftname.
     */
    override fun toString(): String {
        return ("BizGiftPlayInfo(mAuthorBean=" + mAuthorBean
                + ", mReceiver=" + mReceiver
                + ", mGiftBean=" + mGiftBean
                + ", mReceiverSize=" + mReceiverSize
                + ", public_room_type=" + public_room_type
                + ", showBlindEmoticonAnim=" + showBlindEmoticonAnim + ")")
    }

    companion object {
        const val PUBLIC_ROOM: String = "public_room"

        @JvmStatic
		fun isPublic_room_type(public_room_type: String?): Boolean {
            return !TextUtils.isEmpty(public_room_type) && TextUtils.equals(
                PUBLIC_ROOM,
                public_room_type
            )
        }
    }
}
