/*
 * Event reporting the outcome of a follow or unfollow action on a uid, together with an error code
 * and message.
 */
package com.fentavex.biz.base.event

import android.annotation.SuppressLint

@SuppressLint("ParcelCreator")
class FollowEvent : BaseEvent() {
    /**
     * Holds FOLLOW or UNFOLLOW; the default of 0 matches neither of them.
     */
    var event: Int = 0
    var uid: String? = ""
    var errno = -1
    var errMsg: String? = ""


    companion object {
        const val FOLLOW = 1
        const val UNFOLLOW = 2
    }
}
