/*
 * Shows one reusable profile dialog for a room user and bridges the dialog's callbacks to an outer
 * listener. The three show wrappers pull uid, nickname, avatar and a fourth field out of different
 * user models, and all funnel into showUserProfile, which needs a context that is a
 * FragmentActivity. The dialog is created once, wired to userProfileListener, and reused until
 * onDestroy clears it. Most dialog questions are answered by the outer listener, with false as the
 * fallback when no listener is set. Owner state comes from the base class, and mic manager mode
 * comes from a private flag.
 */
package com.pelvevio.room.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.biz.user.data.BizUserInfo
import com.pelvevio.room.dialog.RoomUserProfileDialog

class RoomUserProfileManager : RoomBaseManager() {
    var listener: UserProfileListener? = null
    /**
     * This is read on each access rather than cached, so it follows isOwner() in the base class.
     */
    private val isRoomOwnerMode: Boolean get() = isOwner()
    /**
     * When true, showUserProfile returns without showing anything, and the dialog's canManageMic
     * reads this value directly.
     */
    private var isMicManagerMode = false
    /**
     * This is kept across calls so that one dialog instance is reused; onDestroy sets it back to
     * null.
     */
    private var dialog: RoomUserProfileDialog? = null

    /**
     * Every answer is looked up at call time, so replacing listener affects a dialog that is
     * already open. While listener is null, each Boolean is false and each action does nothing.
     */
    private val userProfileListener = object : RoomUserProfileDialog.UserProfileListener {
        override fun getContext(): Context? {
            return listener?.context
        }

        override fun getRoomId(): String {
            return getRelateId()
        }

        override fun isOnMic(userId: String?): Boolean {
            // isBlocked returns Boolean?, and null is treated as false.
            return listener?.isBlocked(userId) ?: false
        }

        override fun isRoomOwner(): Boolean {
            return isRoomOwnerMode
        }

        override fun isMicOwner(userId: String?): Boolean {
            return listener?.isFollowed(userId) ?: false
        }

        override fun canRemoveFromMic(): Boolean {
            return listener?.canManageRoom() ?: false
        }

        override fun canAssignToMic(): Boolean {
            return listener?.isAdmin() ?: false
        }

        override fun canKick(): Boolean {
            return listener?.isOwner() ?: false
        }

        override fun canManageMic(): Boolean {
            return isMicManagerMode
        }

        override fun canSilence(): Boolean {
            return listener?.isManager() ?: false
        }

        override fun onSayTo(player: BizUserInfo?) {
            listener?.onProfileClicked(player)
        }

        override fun handleSendGift(player: BizUserInfo?): Boolean {
            return listener?.canOpenProfile(player) ?: false
        }

        override fun onPrivateChat(player: BizUserInfo?) {
            listener?.onUserFollow(player)
        }

        override fun removeFromMic(userId: String?) {
            listener?.onKickUser(userId)
        }

        override fun assignToMic(userId: String?) {
            listener?.onMuteUser(userId)
        }

        override fun leaveMic() {
            listener?.onDismiss()
        }

    }

    fun showUserProfile(
        context: Context?, uid: String?, nickname: String?, avatar: String?, gender: String?
    ) {
        if (isMicManagerMode) return

        // The listener is attached only when the dialog is created, so each dialog instance gets
        // it exactly once.
        if (dialog == null) {
            dialog = RoomUserProfileDialog.newInstance()
            dialog?.listener = userProfileListener
        }
        dialog?.setProfileArgs(uid, nickname, avatar, gender)
        // The cast requires context to be a FragmentActivity; any other type, or null, makes it
        // throw. The same tag is used on every show.
        dialog?.show((context as FragmentActivity).supportFragmentManager, "RoomUserProfileDialog")
    }

    fun showGiftUserProfile(userInfo: BizGiftPlayerInfo?) {
        // Each wrapper returns silently when there is no listener, context or user. It passes the
        // listener's context onward rather than one from the caller.
        val context = listener?.context ?: return
        userInfo ?: return
        showUserProfile(context, userInfo.uid, userInfo.nickname, userInfo.avatarUrl, userInfo.roomId)
    }

    fun showLinkUserProfile(userInfo: BizMsgLinkInfo.UserInfo?) {
        val context = listener?.context ?: return
        userInfo ?: return
        showUserProfile(context, userInfo.uid, userInfo.nickname, userInfo.avatar, userInfo.gender)
    }

    fun showBizUserProfile(userInfo: BizUserInfo?) {
        val context = listener?.context ?: return
        userInfo ?: return
        showUserProfile(context, userInfo.uid, userInfo.nickname, userInfo.avatar, userInfo.gender)
    }

    /**
     * The base cleanup runs first, then the dialog's own onDestroy. Clearing the field makes a
     * later showUserProfile build a fresh dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.onDestroy()
        dialog = null
    }

    /**
     * The nullable Boolean answers are read by the dialog bridge with false as the fallback.
     */
    interface UserProfileListener {
        val context: Context?

        fun isFollowed(userId: String?): Boolean?

        fun isBlocked(userId: String?): Boolean?

        fun onProfileClicked(user: BizUserInfo?)

        fun canManageRoom(): Boolean

        fun onUserFollow(user: BizUserInfo?)

        fun isAdmin(): Boolean

        fun onKickUser(userId: String?)

        fun onDismiss()

        fun isOwner(): Boolean

        fun isManager(): Boolean

        fun onMuteUser(userId: String?)

        fun canOpenProfile(user: BizUserInfo?): Boolean
    }

    companion object {
        fun create(): RoomUserProfileManager {
            return RoomUserProfileManager()
        }
    }
}
