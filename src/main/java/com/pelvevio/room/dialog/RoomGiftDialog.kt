/*
 * Hosts a BizGiftView in a 356dp bottom sheet and buffers anchor selections made before the panel
 * exists. selectAnchorUid and selectSingleAnchor store the choice and apply it at once if the
 * panel is there. onViewReady and onResume apply any stored choice again and clear it. Each resume
 * also selects the default gift, and dismissing resets the panel.
 */
package com.pelvevio.room.dialog

import android.view.View
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ViewGroup
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.fentavex.biz.gift.BizGiftView
import com.fentavex.biz.gift.data.BizGiftPlayerInfo

/**
 * 礼物弹窗：初始化礼物面板。
 */
class RoomGiftDialog : BottomShowDialogFragment() {
    private var giftView: BizGiftView? = null
    /**
     * One-shot flag passed to selectDefaultGift on the next resume and then cleared.
     */
    private var selectEmoticon = false
    /**
     * Empty or null means no uid is pending, since both checks use TextUtils.isEmpty.
     */
    private var pendingAnchorUid: String? = ""
    private var pendingAnchor: BizGiftPlayerInfo? = null
    private val dismissListener = DialogInterface.OnDismissListener { giftView?.reset() }
    /**
     * Only read in onViewReady, so it must be set before the view is created to reach the panel.
     */
    private var giftPanelListener: BizGiftView.GiftPanelListener? = null

    override fun getDimAmount(): Float = 0.0f

    override fun getWindowHeight(): Int = BizUtils.dpToPx(356f)

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_gift
    }

    override fun onViewReady() {
        // Taken from the previous panel before the field is replaced, so a recreated view keeps
        // the selected gift; on first creation it is null.
        val gift = giftView?.selectedGift
        giftView = findContentViewById(R.id.room_gift_panel)
        giftView?.setListener(giftPanelListener)
        giftView?.onCreate()
        giftView?.selectedGift = gift
        pendingAnchor?.let {
            giftView?.setSingleAnchor(it)
            pendingAnchor = null
        }
        if (!TextUtils.isEmpty(pendingAnchorUid)) {
            giftView?.setSelectedUid(pendingAnchorUid)
            pendingAnchorUid = ""
        }
    }

    fun setGiftPanelListener(giftPanelListener: BizGiftView.GiftPanelListener) {
        this.giftPanelListener = giftPanelListener
    }

    fun setSelectEmoticon(isSelectEmoticon: Boolean) {
        selectEmoticon = isSelectEmoticon
    }

    /**
     * 预选主播，面板未创建时在显示后再应用。
     */
    fun selectAnchorUid(anchorUid: String?) {
        pendingAnchorUid = anchorUid
        giftView?.setSelectedUid(anchorUid)
    }

    fun selectSingleAnchor(anchor: BizGiftPlayerInfo?) {
        pendingAnchor = anchor
        giftView?.setSingleAnchor(anchor)
    }

    /**
     * 恢复默认选中礼物，并应用尚未生效的主播选择。
     */
    override fun onResume() {
        super.onResume()
        giftView?.selectDefaultGift(selectEmoticon)
        selectEmoticon = false
        pendingAnchor?.let {
            giftView?.setSingleAnchor(it)
            pendingAnchor = null
        }
        if (!TextUtils.isEmpty(pendingAnchorUid)) {
            giftView?.setSelectedUid(pendingAnchorUid)
            pendingAnchorUid = ""
        }
    }

    /**
     * Runs the base dismissal first, then resets the panel through dismissListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener.onDismiss(dialog)
    }

    fun refreshGiftPanel() {
        giftView?.refreshBalance()
    }

    fun selectDefaultGift() {
        giftView?.selectDefaultGift()
    }

    fun resetGiftPanelState() {
        giftView?.refreshAnchors()
    }

    companion object {
        fun newInstance(): RoomGiftDialog {
            return RoomGiftDialog()
        }
    }
}
