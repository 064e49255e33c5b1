/*
 * Host side of the chat list: holders pull the activity and the self and peer user info from it,
 * and send avatar, image, live, profile-card, resend, retry, delete and report actions to it,
 * along with the message or target each action concerns.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.ProfileCardMessage
import com.fentavex.biz.im.data.XMessage

interface ChatHolderCallback {
    fun getActivity(): Activity?

    fun getSelfInfo(): BizImUserInfo?

    fun getPeerInfo(): BizImUserInfo?

    fun onRefresh()

    fun onAvatarClick(user: BizImUserInfo?)

    fun onLiveClick(targetId: String, liveId: String)

    fun onImageClick(msg: XMessage?, drawableBoundsInView: Rect?, loadingDefBmp:Bitmap?)

    fun onImageBrowse(msg: XMessage?, drawableBoundsInView: Rect?, loadingDefBmp:Bitmap?)

    fun onProfileCardClick(profileCard: ProfileCardMessage?)

    fun onResend(message: XMessage?)

    fun onRetry(message: XMessage?)

    fun onDelete(message: XMessage?)

    fun onReport(message: XMessage?)
}
