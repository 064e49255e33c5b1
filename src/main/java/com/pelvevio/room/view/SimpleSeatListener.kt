/*
 * Gives empty bodies to the four notification methods of SeatListener, so subclasses override only
 * what they need. It stays abstract because checkUser and checkGame are left to subclasses.
 */
package com.pelvevio.room.view

import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.SudGameUserDataInfo

abstract class SimpleSeatListener : SeatListener {

    override fun onSeatUser(userInfo: BizMsgLinkInfo.UserInfo?, seatPos: Int) {
    }

    override fun onGameUserData(userData: SudGameUserDataInfo?) {
    }

    override fun onGameUserUpdate(userData: SudGameUserDataInfo?) {
    }

    override fun onGameUserState(userData: SudGameUserDataInfo?) {
    }

}
