/*
 * Holds an event code, a user id, and an error number and message; event starts at 0, which
 * matches neither companion constant.
 */
package com.pelvevio.room.report.event

import android.annotation.SuppressLint
import com.fentavex.biz.base.event.BaseEvent

@SuppressLint("ParcelCreator")
class BlackEvent : BaseEvent() {

    var event = 0

    var uid: String? = ""

    var errno = -1

    var errMsg: String? = ""

    companion object {
        const val BLACK = 1
        const val REMOVE_BLACK = 2
    }
}
