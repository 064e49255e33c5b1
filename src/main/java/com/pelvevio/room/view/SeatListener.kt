/*
 * Callbacks for seat occupancy and game-user data. checkUser and checkGame return nullable
 * Booleans, so null is a possible answer besides true and false.
 */
package com.pelvevio.room.view

import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.pelvevio.room.data.SudGameUserDataInfo

interface SeatListener {

    fun onSeatUser(userInfo: BizMsgLinkInfo.UserInfo?, seatPos: Int)

    fun checkUser(uid: String?): Boolean?

    fun onGameUserData(userData: SudGameUserDataInfo?)

    fun checkGame(): Boolean?

    fun onGameUserUpdate(userData: SudGameUserDataInfo?)

    fun onGameUserState(userData: SudGameUserDataInfo?)

}
