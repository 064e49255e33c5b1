/*
 * A bottom-sheet card for one room member. setProfileArgs supplies the initial uid, nickname,
 * avatar and gender. onViewReady wires the buttons, draws the card from those values, then
 * requests the full BizUserInfo, and bindUser redraws when it arrives. bindUser and currentUser
 * prefer the loaded userInfo over the arguments, field by field. The user-info and follow-success
 * replies compare the uid they were made for with the current uid and are dropped on a mismatch.
 * The listener is asked for roles and mic state on every bind and menu build, and it carries out
 * the chat, mention, gift and mic actions; kick and mute are requested here directly.
 */
package com.pelvevio.room.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonArray
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.BottomShowVBDialogFragment
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.biz.user.manager.BizUserFollowManager
import com.fentavex.biz.user.request.BizUserInfoRequest
import com.fentavex.hualian.databinding.DialogRoomUserProfileBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.report.BlackReportManager
import com.pelvevio.room.request.RoomKickRequest
import com.pelvevio.room.request.RoomSilenceRequest

/**
 * The mini profile card of a room member: avatar, name, id and signature; follow, private chat,
 * @-mention and gift; report or block; and for managers kick, mute and moving the user on or off
 * the mic. What the viewer may do is asked of the listener each time the card is bound.
 */
class RoomUserProfileDialog : BottomShowVBDialogFragment<DialogRoomUserProfileBinding>() {

    /**
     * With no listener, canManage is false and the manage menu never opens. Chat and @ then only
     * close the card, and gift does nothing.
     */
    var listener: UserProfileListener? = null

    private var uid: String? = null
    private var nickname: String? = null
    private var avatar: String? = null
    private var gender: String? = null
    /**
     * The loaded profile for the current uid. It is null until the request returns, and
     * setProfileArgs resets it when switching to a different uid.
     */
    private var userInfo: BizUserInfo? = null

    /**
     * Only stores the values and redraws nothing. The card is drawn from them in onViewReady, so
     * call this before the view is ready.
     */
    fun setProfileArgs(uid: String?, nickname: String?, avatar: String?, gender: String?) {
        // A card for another user drops what was loaded for the previous one.
        if (!TextUtils.equals(this.uid, uid)) {
            userInfo = null
        }
        this.uid = uid
        this.nickname = nickname
        this.avatar = avatar
        this.gender = gender
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRoomUserProfileBinding {
        return DialogRoomUserProfileBinding.inflate(inflater, container, false)
    }

    override fun getDialogTag(): String = TAG

    override fun onViewReady() {
        val binding = nonNullBinding
        binding.firstActionButton.setOnClickListener { onFollowClick() }
        binding.secondActionButton.setOnClickListener { onChatClick() }
        binding.thirdActionButton.setOnClickListener { onSayToClick() }
        binding.fourthActionButton.setOnClickListener { onGiftClick() }
        binding.fourthText.setOnClickListener { onReportClick() }
        binding.fifthText.setOnClickListener { onManageClick() }
        bindUser()
        loadUserInfo()
    }

    private fun isSelf(): Boolean = TextUtils.equals(uid, BizUtils.getUid())

    private fun canManage(): Boolean {
        val l = listener ?: return false
        // Any one management role is enough to show the manage entry on another user's card.
        // onManageClick decides which actions that entry then lists.
        return l.isRoomOwner() || l.canKick() || l.canSilence() || l.canRemoveFromMic() || l.canAssignToMic() || l.canManageMic()
    }

    private fun bindUser() {
        val binding = bindingOrNull ?: return
        val info = userInfo
        // Each field falls back from the loaded info to the card arguments and then to an empty
        // string, so the card shows something before the request returns.
        binding.firstText.text = info?.nickname ?: nickname ?: ""
        ImageLoader.load(binding.avatarView, info?.avatar ?: avatar)
        val displayUid = info?.display_uid ?: uid
        binding.secondText.text = StringUtils.getString(R.string.room_profile_id, displayUid ?: "")
        binding.thirdText.text = info?.signature ?: ""
        val userGender = info?.gender ?: gender
        // Only gender "1" or "2" shows the badge. "2" picks the woman icon, and any other value
        // sets the man icon, which stays hidden unless the value is "1".
        binding.firstBadgeIcon.visibility = if (userGender == "1" || userGender == "2") View.VISIBLE else View.GONE
        binding.firstBadgeIcon.setImageResource(if (userGender == "2") R.drawable.icon_gender_woman else R.drawable.icon_gender_man)
        binding.secondBadgeIcon.visibility = if (info?.verified == true) View.VISIBLE else View.GONE

        val self = isSelf()
        // Your own card has no follow, chat, @ or report actions.
        binding.actionLayout.visibility = if (self) View.GONE else View.VISIBLE
        binding.dividerView.visibility = if (self) View.GONE else View.VISIBLE
        binding.fourthText.visibility = if (self) View.GONE else View.VISIBLE
        // && binds tighter than ||. On another user's card the entry needs a management role. On
        // your own card it appears only while the listener reports you on the mic, and the menu
        // then offers leaving it.
        binding.fifthText.visibility = if (!self && canManage() || self && listener?.isOnMic(uid) == true) View.VISIBLE else View.GONE
        // The button stays enabled until the loaded info says followed, so it is also enabled
        // while the info is still loading.
        binding.firstActionButton.isEnabled = info?.followed != true
        binding.firstActionButton.setText(if (info?.followed == true) R.string.room_profile_followed else R.string.room_profile_follow)
    }

    private fun loadUserInfo() {
        val targetUid = uid
        // A null or empty uid skips the request, and the card keeps showing its arguments.
        if (TextUtils.isEmpty(targetUid)) return
        BizUserInfoRequest.create().withUid(targetUid).setListener(object : SimpleModelRequestListener<BizUserInfo>() {
            override fun onComplete(response: BizInfo<BizUserInfo>?) {
                // Replies for a card that now shows someone else are dropped.
                if (!TextUtils.equals(targetUid, uid)) return
                // A reply without data keeps the previous userInfo and skips the redraw.
                userInfo = response?.data ?: return
                bindUser()
            }
        }).executeJson()
    }

    private fun onFollowClick() {
        val targetUid = uid ?: return
        BizUserFollowManager.follow(targetUid, object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>?) {
                // The same guard against late replies as in loadUserInfo.
                if (!TextUtils.equals(targetUid, uid)) return
                // If the info has not loaded yet, currentUser builds a new object from the
                // arguments. Storing it here makes the button show followed at once.
                val user = currentUser()
                user.followed = true
                userInfo = user
                bindUser()
            }

            override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<Any>?) {
                showError(errmsg)
            }
        })
    }

    private fun onChatClick() {
        listener?.onPrivateChat(currentUser())
        dismissAllowingStateLoss()
    }

    private fun onSayToClick() {
        listener?.onSayTo(currentUser())
        dismissAllowingStateLoss()
    }

    private fun onGiftClick() {
        // The card closes only when the listener says it handled the gift. A false result or a
        // missing listener leaves the card open.
        if (listener?.handleSendGift(currentUser()) == true) {
            dismissAllowingStateLoss()
        }
    }

    private fun onReportClick() {
        // Without an activity nothing happens, not even the dismiss. The activity is read first
        // because the report dialog still needs it after this card closes.
        val activity = activity ?: return
        dismissAllowingStateLoss()
        BlackReportManager().showDialog(activity, uid)
    }

    /**
     * Lists the management actions the viewer has for this user. On your own card the only action
     * is leaving the mic.
     */
    private fun onManageClick() {
        // The listener's context is preferred over the fragment's. Without either, or without a
        // listener or uid, no menu opens.
        val ctx = listener?.getContext() ?: context ?: return
        val l = listener ?: return
        val targetUid = uid ?: return
        val builder = BottomActionDialogBuilder.create(ctx)
        if (isSelf()) {
            builder.addAction(ACTION_LEAVE_MIC, StringUtils.getString(R.string.room_profile_leave_mic))
        } else {
            val onMic = l.isOnMic(targetUid)
            // At most one of the two mic actions can appear, chosen by whether the user is on the
            // mic now. canManageMic allows either one.
            if (onMic && (l.canRemoveFromMic() || l.canManageMic())) {
                builder.addAction(ACTION_MIC_OFF, StringUtils.getString(R.string.room_profile_mic_off))
            }
            if (!onMic && (l.canAssignToMic() || l.canManageMic())) {
                builder.addAction(ACTION_MIC_ON, StringUtils.getString(R.string.room_profile_mic_on))
            }
            // The room owner cannot be muted or kicked.
            if (!l.isMicOwner(targetUid)) {
                if (l.canSilence()) {
                    builder.addAction(ACTION_SILENCE, StringUtils.getString(R.string.room_profile_silence))
                }
                if (l.canKick()) {
                    builder.addAction(ACTION_KICK, StringUtils.getString(R.string.room_profile_kick))
                }
            }
        }
        // l and targetUid are captured when the menu is built, so a choice acts on that user even
        // if the card's uid changes meanwhile.
        builder.setOnClickListener(object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                // Both the menu and this card close after any choice, including a type that
                // matches no action.
                dialog?.dismiss()
                when (model?.type) {
                    ACTION_LEAVE_MIC -> l.leaveMic()
                    ACTION_MIC_OFF -> l.removeFromMic(targetUid)
                    ACTION_MIC_ON -> l.assignToMic(targetUid)
                    ACTION_SILENCE -> silence(l.getRoomId(), targetUid)
                    ACTION_KICK -> kick(l.getRoomId(), targetUid)
                }
                dismissAllowingStateLoss()
            }
        }).show()
    }

    /**
     * The card has already been dismissed when the reply arrives, so the result is shown only as
     * an app toast.
     */
    private fun kick(roomId: String, targetUid: String) {
        RoomKickRequest.create().withLiveId(roomId).withUid(targetUid)
            .setListener(object : SimpleModelRequestListener<JsonArray>() {
                override fun onComplete(response: BizInfo<JsonArray>?) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_profile_kick_succeed))
                }

                override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<JsonArray>?) {
                    showError(errmsg)
                }
            }).executeString()
    }

    /**
     * Like kick, the result is shown as a toast either way.
     */
    private fun silence(roomId: String, targetUid: String) {
        RoomSilenceRequest.create().withLiveId(roomId).withUid(targetUid)
            .setListener(object : SimpleModelRequestListener<JsonArray>() {
                override fun onComplete(response: BizInfo<JsonArray>?) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_profile_silence_succeed))
                }

                override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<JsonArray>?) {
                    showError(errmsg)
                }
            }).executeString()
    }

    /**
     * A null or empty message falls back to the network-unavailable text.
     */
    private fun showError(errmsg: String?) {
        ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errmsg)) StringUtils.getString(R.string.network_unavailable) else errmsg)
    }

    /**
     * The loaded user, or one built from the card arguments while the load is pending.
     */
    private fun currentUser(): BizUserInfo {
        // Returns the loaded object itself, not a copy, so changes made to it, such as followed in
        // onFollowClick, apply to userInfo.
        userInfo?.let { return it }
        val user = BizUserInfo()
        user.uid = uid
        user.nickname = nickname
        user.avatar = avatar
        user.gender = gender
        return user
    }

    /**
     * What the card asks of the room, and the actions it hands back.
     */
    interface UserProfileListener {
        /**
         * onManageClick prefers this context over the fragment's when it builds the action dialog.
         */
        fun getContext(): Context?
        fun getRoomId(): String
        fun isOnMic(userId: String?): Boolean
        fun isRoomOwner(): Boolean
        fun isMicOwner(userId: String?): Boolean
        fun canRemoveFromMic(): Boolean
        fun canAssignToMic(): Boolean
        fun canKick(): Boolean
        fun canManageMic(): Boolean
        fun canSilence(): Boolean
        fun onSayTo(player: BizUserInfo?)
        fun handleSendGift(player: BizUserInfo?): Boolean
        fun onPrivateChat(player: BizUserInfo?)
        fun removeFromMic(userId: String?)
        fun assignToMic(userId: String?)
        fun leaveMic()
    }

    companion object {
        const val TAG = "RoomUserProfileDialog"
        /**
         * Type ids of the manage menu entries. onActionClick matches model.type against them, so
         * each id must be distinct.
         */
        private const val ACTION_LEAVE_MIC = 1
        private const val ACTION_MIC_OFF = 2
        private const val ACTION_MIC_ON = 3
        private const val ACTION_SILENCE = 4
        private const val ACTION_KICK = 5

        /**
         * The arguments start as an empty Bundle. Profile data is set through setProfileArgs
         * instead.
         */
        fun newInstance(): RoomUserProfileDialog {
            val dialog = RoomUserProfileDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
