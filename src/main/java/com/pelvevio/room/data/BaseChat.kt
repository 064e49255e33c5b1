package com.pelvevio.room.data

import android.os.Parcel
import android.os.Parcelable

/**
 * <pre>
 * Module:      BaseChat
 * Desc:        BaseChat
</pre> *
 */
abstract class BaseChat() : Parcelable {
    /**
     * Defaults to 0, which matches no TYPE_ constant; subclasses such as RoomCommentMsgInfo set it
     * in init.
     */
    var chatType = 0

    companion object {
        const val TYPE_COMMENT = 1     //普通消息
        const val TYPE_GIFT = 2 //礼物
        const val TYPE_SYSTEM = 3 //系统消息
        const val TYPE_MEMBER_JOIN = 5 //成员加入
        const val TYPE_KICK_OUT = 11 //踢人
        const val TYPE_SILENCE = 12 //房间全员静音

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

}
