package com.fentavex.biz.user.request.bean

/**
 * Answer of /personalRoom/auth: status 1 allows creating a personal room; data is the room the
 * user already has (null when none), isOffLine whether that room is offline.
 */
class PersonalRoomAuthInfo {
    var status: Int = 0
    var data: PersonalRoomInfo? = null
    var isOffLine: Boolean = false

    fun haveCreatePermission(): Boolean {
        return status == 1
    }

    override fun toString(): String {
        return "PersonalRoomAuthInfo(status=$status, data=$data, isOffLine=$isOffLine)"
    }
}
