package com.fentavex.biz.user.request.bean

/**
 * The user's personal room as /personalRoom/auth gives it.
 */
class PersonalRoomInfo {
    var prid: String? = null
    var live_id: String? = null
    var cover: String? = null
    var prname: String? = null

    override fun toString(): String {
        return "PersonalRoomInfo(prid=$prid, live_id=$live_id, cover=$cover, prname=$prname)"
    }
}
