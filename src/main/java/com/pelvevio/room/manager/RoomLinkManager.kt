/*
 * Runs the room's link (mic seat) session by owning one BizLink and passing calls between it and
 * the screen's LinkListener. Each setRoomInfo releases any earlier BizLink and builds a new one;
 * before that first build, every BizLink call here does nothing. bizLinkListener passes BizLink
 * callbacks up to linkListener, and the public methods pass user actions down to BizLink. linkInfo
 * and the link switch together give getLinkStatus. updateLinkInfo also mutes or unmutes local
 * audio to match the audio flag in linkInfo.
 */
package com.pelvevio.room.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.link.BizLink
import com.fentavex.biz.link.data.BizMsgLinkInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.msgconnection.MsgConnection
import com.pelvevio.room.data.RoomInfo
import com.pelvevio.room.dialog.RoomLinkApplyingDialog

/**
 * 连麦
 */
class RoomLinkManager : RoomBaseManager() {

	private var bizLink: BizLink? = null
	/**
	 * Set back to true by every setRoomInfo and cleared by the first autoLinkForOwner call, so
	 * auto linking is tried at most once per BizLink.
	 */
	private var firstAutoLink = true
	@JvmField
    var linkInfo: BizMsgLinkInfo.ContentsBean? = null
    var applyingDialog: RoomLinkApplyingDialog? = null
    var linkListener: LinkListener? = null

	/**
	 * Handed to BizLink in setRoomInfo. Each callback goes to linkListener or to a method of this
	 * manager, and each query answers false when there is no listener or the listener returns
	 * null.
	 */
	private val bizLinkListener = object : BizLink.LinkListener {
		override fun onApplySucceeded() {
		    showApplyingDialog()
		}

		override fun onLinkEnded() {
			linkListener?.onMicOpened()
		}

		override fun onStreamChanged() {
			linkListener?.onLinkEnded()
		}

		override fun onSpeakingChanged(speak: Boolean, uid: String?) {
			linkListener?.onSpeakChanged(speak, uid)
		}

		override fun isSelfLinking(): Boolean {
			return isPrModeH
		}

		override fun getSelfLinkId(): String? {
			return linkInfo?.content?.link_id
		}

        override fun isInEarMonitorEnabled(): Boolean {
			return linkListener?.shouldAutoLink() ?: false
		}

		override fun isMicEnhanceOpen(): Boolean {
			return linkListener?.isMicAllowed() ?: false
		}

		override fun onLinkStopped() {
			dismissApplyingDialog()
		}

		override fun onRealnameVerifyRequired(jumpData: JumpData?) {
			linkListener?.onJumpEnd(jumpData)
		}

		override fun canApplyLink(): Boolean {
			return canLink()
		}

		override fun isUserLinking(uid: String?): Boolean {
			return linkListener?.checkUser(uid) ?: false
		}

		override fun onRefreshRequired() {
			linkListener?.onApplyCancelled()
		}

		override fun onPortraitRequired(jumpData: JumpData?) {
			linkListener?.onJump(jumpData)
		}

		override fun onLinkSwitchChanged(linkSwitch: Boolean) {
			linkListener?.onLinkInfoChanged()
		}
	}
	/**
	 * @param seatPosition 座位位置
	 */
	fun onSeatClicked(seatPosition: Int) {
		// canLink shows its own toast on failure, so this method just returns.
		if (!canLink()) return
		val context: Context? = linkListener?.getContext()
		if (context != null && context is Activity && !context.isFinishing) {
			// With the switch on, the applying dialog is shown and no request is sent. Otherwise
			// applyLink is sent for this seat; with no BizLink the else branch runs and the call
			// does nothing.
			if (bizLink?.isLinkSwitchOn() == true) {
				showApplyingDialog()
			} else {
				bizLink?.applyLink(seatPosition)
			}
		}
	}

	/**
	 * 开始连麦
	 */
	override fun setRoomInfo(roomInfo: RoomInfo) {
		super.setRoomInfo(roomInfo)
		// After onDestroy a late room update must not build a BizLink that nothing would release.
		if (getDestroyedFlag().get()) return
		val context = linkListener?.getContext() ?: return
		firstAutoLink = true
		// The old instance is released before it is replaced, so only one BizLink is live.
		bizLink?.release()
		// Listener, live id and room SN are set before start().
		bizLink = BizLink(context).apply {
			setAudioScenario(roomInfo.audio_scenario)
			setAudioProfile(roomInfo.audio_profile)
			setLinkListener(bizLinkListener)
			setLiveId(getRelateId())
			setRoomSN(getFeedSn())
			start()
		}
	}

	/**
	 * True when a BizLink answers the switch query and linkInfo has content.
	 */
	fun hasLinkInfo() =
		bizLink?.isLinkSwitchOn() != null && linkInfo?.content != null

	/**
	 * Example: no BizLink gives IDLE; switch on with no content gives APPLYING; content with audio
	 * disabled gives SILENCE, and with audio enabled gives ON_MIC.
	 */
	fun getLinkStatus(): RoomLinkStatus {
		val isLinkOn = bizLink?.isLinkSwitchOn() ?: return RoomLinkStatus.IDLE
		val content = linkInfo?.content ?: return if (isLinkOn) RoomLinkStatus.APPLYING else RoomLinkStatus.IDLE
		return if (content.isAudioEnabled) RoomLinkStatus.ON_MIC else RoomLinkStatus.SILENCE
	}

	/** 更新连麦信息，并同步自己的麦克风状态 */
	fun updateLinkInfo(linkInfo: BizMsgLinkInfo.ContentsBean?) {
		// onLinkStart runs only when linkInfo goes from null to non-null. It runs again only after
		// linkInfo has been set back to null.
		if (this.linkInfo == null && linkInfo != null) {
			onLinkStart()
		}
		this.linkInfo = linkInfo
		linkListener?.onLinkInfoChanged()
		if (linkInfo != null) {
			bizLink?.setLinkState(false, false)
		}
		val content = linkInfo?.content
		if (content != null) {
			val audioEnabled = content.isAudioEnabled
			// The mute flag is the inverse of the audio flag: isAudioEnabled false gives
			// muteLocalAudio(true).
			bizLink?.muteLocalAudio(!audioEnabled)
		}
	}

    override fun onResume() {
        super.onResume()
        bizLink?.checkPendingLinkMsg()
    }

	/**
	 * 首次获得连麦信息时调用
	 */
	fun onLinkStart() {
	}

	/** 强制用户下麦 */
	fun forceDownSeat(seatPosition: Int) {
		val context = linkListener?.getContext()
		if (context != null && context is Activity && !context.isFinishing) {
			bizLink?.applyAdmin(seatPosition, true)
		}
	}

	/** 指定用户上麦 */
	fun kickUser(uid: String?) {
		bizLink?.assignLinkIn(uid)
	}

	/**
	 * 自动上麦
	 * @param lastOwnerLinkId lastOwnerLinkId
	 */
	fun autoLinkForOwner(lastOwnerLinkId: String) {
		// Once the flag is cleared, later calls do nothing until setRoomInfo resets it.
		if (!firstAutoLink) {
			Zlog.info("RoomView", "autoLinkForOwner return for not first time")
			return
		}
		// The flag is cleared before the owner check, so a first call from a non-owner also uses
		// up the attempt.
		firstAutoLink = false
		Zlog.info("RoomView", "autoLinkForOwner lastOwnerLinkId:$lastOwnerLinkId ")
		if (isOwner() && isPrModeH) {
			// An empty or "0" id means there is no earlier link to end. Otherwise that link is
			// ended first, and auto linking runs only on success; on failure nothing is retried.
			if (!TextUtils.isEmpty(lastOwnerLinkId) && lastOwnerLinkId != "0") {
				Zlog.info("RoomView", "autoLinkForOwner cancel lastOwnerLinkId:$lastOwnerLinkId")
				bizLink?.endLinkWithListener(lastOwnerLinkId, object : SimpleModelRequestListener<ArrayList<String>>() {
					override fun onComplete(response: BizInfo<ArrayList<String>>?) {
						Zlog.info(TAG, "autoLinkForOwner lastOwnerLinkId:$lastOwnerLinkId end succeed, doAutoLinkForOwner")
						doAutoLinkForOwner()
					}

					override fun onFailure(
						errCode: Int,
						errMsg: String?,
						response: BizInfo<ArrayList<String>>?
					) {
						Zlog.info(TAG, "autoLinkForOwner lastOwnerLinkId:$lastOwnerLinkId cancel failed for code:$errCode, msg:$errMsg")
					}

				})
			} else {
				Zlog.info(TAG, "autoLinkForOwner doAutoLinkForOwner")
				doAutoLinkForOwner()
			}
		}
	}

	/**
	 * 自动上麦
	 */
	private fun doAutoLinkForOwner() {
		// The analytics event is sent before the admin link request.
		EventAgentWrapper.trackEventWithData(getContext(), "click_speak_microphone_live",
			"user_type" to BizUtils.getRoleTypeName(),
			"inseat_type" to "\u81ea\u52a8\u4e0a\u9ea6",
			"if_user_manage" to "1")
		bizLink?.applyLinkAsAdmin()
	}

	/** 关闭自己的语音 */
	fun stopLink() {
		bizLink?.closeSelfAudio()
	}

	/** 重新上麦 */
	fun restartLink() {
		bizLink?.openSelfAudio()
	}

	fun pauseLink() {
		bizLink?.exitLink()
	}

	/**
	 * 主动取消连麦
	 *
	 * @param linkId 链接Id
	 */
	fun cancelLink(linkId: String?) {
		bizLink?.endLink(linkId)
	}

	/**
	 * 设置耳返开关
	 * @param earMonitoringOpen 是否打开耳返
	 */
	fun setEarMonitoring(earMonitoringOpen: Boolean) {
		bizLink?.onEarMonitoringSwitch(earMonitoringOpen)
	}

    /**
     * 设置人声增强开关
     *
     * @param micEnhanceOpen 是否打开人声增强
     */
    fun setMicEnhance(micEnhanceOpen: Boolean) {
        bizLink?.onMicEnhanceSwitch(micEnhanceOpen)
    }

	/**
	 * 取消申请连麦弹窗
	 */
	fun dismissApplyingDialog() {
		// dismissAllowingStateLoss lets this run after the activity has saved its state without
		// throwing.
		applyingDialog?.dismissAllowingStateLoss()
	}

    /**
     * 申请连麦弹窗
     */
    fun showApplyingDialog() {
        val activity = linkListener?.getContext() as? FragmentActivity
		if (activity != null && !activity.isFinishing) {
			// A single dialog instance is reused. Its cancel listener is set again on every show,
			// and cancelling calls confirmApply.
			if (applyingDialog == null) {
				applyingDialog = RoomLinkApplyingDialog.newInstance()
			}
			applyingDialog?.setCancelListener{
				confirmApply()
			}
			applyingDialog?.show(activity.supportFragmentManager, "RoomLinkApplyingDialog")
		}
    }

    /**
     * 刷新连麦视图
     */
    fun refreshLink() {
		bizLink?.showLinkListDialog()
    }

    /** 确认取消申请连麦 */
	fun confirmApply() {
		bizLink?.requestLinkCancel()
	}

	/**
	 * @return 当前是否可以连麦
	 */
	fun canLink(): Boolean {
		// The user must be logged in, connected and allowed by the listener. Any failure,
		// including the listener's refusal, shows the same not-connected toast.
		if (MsgConnection.getConnectionApi().isLoggedIn() && MsgConnection.getConnectionApi().isConnected) {
			if (linkListener?.isLinkAllowed() == true) {
				return true
			}
		}
		ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_not_connected))
		return false
	}

	fun bindContext(ctx: Context) {
		setContext(ctx)
		// The context is only sent to a BizLink that already exists. A BizLink built later in
		// setRoomInfo takes the listener's context.
		bizLink?.setContext(ctx)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releasing BizLink and dropping the listener and link info stops callbacks from reaching
		// a destroyed screen.
		bizLink?.release()
		linkListener = null
		linkInfo = null
	}

	/**
	 * 连麦 Api
	 */
	interface LinkListener {
        /**
         * bizLinkListener reads null from the Boolean? queries as false.
         */
        fun isMicAllowed(): Boolean?
		fun checkUser(uid: String?): Boolean?
		fun getContext(): Context?
		fun onLinkEnded()
		fun onLinkInfoChanged()
		fun isLinkAllowed(): Boolean
		fun shouldAutoLink(): Boolean?
		fun onMicOpened()
		fun onApplyCancelled()
		fun onSpeakChanged(speak: Boolean, uid: String?)
		fun onSeatStateChanged(speak: Boolean, seatPosition: Int)
		fun onJump(jumpData: JumpData?)
		fun onJumpEnd(jumpData: JumpData?)
	}

	companion object {
		const val TAG = "RoomLinkManager"

        /**
         * Returns a new manager with no listener and no BizLink, so setRoomInfo must run before
         * link calls take effect.
         */
        fun create(): RoomLinkManager {
			return RoomLinkManager()
		}

		fun placeholder() {}
	}
}
