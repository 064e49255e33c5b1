/*
 * Carries one page of a user list: the users, a more flag, an offset, a remind-forbidden flag and
 * a notice count.
 */
package com.fentavex.biz.user.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class BizUserFollowersResultInfo : BizDataInfo() {

    /**
     * Reads the same value as the more field.
     */
    fun hasMore(): Boolean {
        return more
    }

    var more = false
    var offset = 0
    var is_remind_forbidden = false
    var notice_num = 0
    var users: ArrayList<BizUserInfo>? = null

}
