/*
 * A gift panel: a four-column grid of gifts from BizGiftManager, an anchor picker, a combo button
 * and a balance view. onCreate must run before anything else, because it finds the child views and
 * wires the adapter and listeners; until then the view fields are null and calls on them do
 * nothing. A gift tap reaches giftAdapterCallback. A first tap selects the gift, and a second tap
 * on the same gift sends it to the host GiftPanelListener along with the selected anchors. Combo
 * ticks go the same way. Anchors are rebuilt from the host's players each time the view is
 * attached.
 */
package com.fentavex.biz.gift

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.base.utils.VibrateHelper
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.baseui.views.ViewVisibleListener
import com.fentavex.biz.gift.adapter.BizGiftAdapter
import com.fentavex.biz.gift.authorlist.BizGiftAnchorsView
import com.fentavex.biz.gift.data.BizGiftInfo
import com.fentavex.biz.gift.data.BizGiftPlayerInfo
import com.fentavex.biz.gift.view.BizGiftBalanceView
import com.fentavex.biz.gift.view.BizGiftItemComboView
import com.fentavex.biz.gift.view.GiftItemView

class BizGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomConstraint(context, attrs, defStyleAttr) {

    private var vibrateHelper: VibrateHelper? = null
    private var anchorsView: BizGiftAnchorsView? = null
    private var recyclerView: RecyclerView? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var comboView: BizGiftItemComboView? = null
    private var balanceView: BizGiftBalanceView? = null
    private var listener: GiftPanelListener? = null

    /**
     * One-shot uid to pre-select on the next refreshAnchors, which clears it afterwards; an empty
     * value means no pending selection.
     */
    private var selectedUid: String? = ""

    /**
     * Handed to the adapter through getCurrentGift, and compared in onGiftSent to tell a selecting
     * tap from a sending tap.
     */
    var selectedGift: BizGiftInfo? = null

    private val adapter = BizGiftAdapter()

    /**
     * Every show or hide redraws the whole grid, but the adapter's combo state is reset only when
     * the combo view becomes hidden.
     */
    private val comboVisibilityListener = object: ViewVisibleListener {
        override fun onVisibleChanged(isVisible: Boolean) {
            if (!isVisible) {
                adapter.resetCombo()
            }
            adapter.notifyDataSetChanged()
        }
    }

    private val comboListener = object: BizGiftItemComboView.ComboListener {
        override fun onComboFinished() {
            comboView?.reset()
        }
    }

    /**
     * Any scroll state change hides the combo, because its position was computed from item
     * coordinates that no longer hold. INVISIBLE keeps its measured size for positionComboView.
     */
    private val giftsScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            comboView?.visibility = INVISIBLE
        }
    }

    private val anchorSelectListener = object: BizGiftAnchorsView.AnchorSelectListener {
        override fun onAnchorSelected(user: BizGiftPlayerInfo?) {
            // A null pick is dropped and the host is not told.
            if (user == null) return
            listener?.onAnchorSelected(user)

        }
    }

    /**
     * Clears singleAnchor and the pending uid as well, so the next refreshAnchors rebuilds the
     * list from the host's players instead of returning early.
     */
    fun reset() {
        anchorsView?.clearAnchors()
        if (comboView?.visibility == VISIBLE) {
            giftAdapterCallback.onComboReset()
        }
        singleAnchor = null
        selectedUid = ""
    }

    /**
     * The helper is created on first use and reused; cancelVibrate does nothing until this has run
     * once.
     */
    private fun vibrate() {
        if (vibrateHelper == null) {
            vibrateHelper = VibrateHelper.create()
        }
        vibrateHelper?.vibrate(listener?.getActivity())
    }

    /**
     * Matches by uid through TextUtils.equals, so two players whose uids are both null count as
     * the same player.
     */
    fun isAnchorSelected(user: BizGiftPlayerInfo, selectedPlayers: List<BizGiftPlayerInfo>?): Boolean {
        if (selectedPlayers.isNullOrEmpty()) return false
        for (selectedUser in selectedPlayers) {
            if (TextUtils.equals(user.uid, selectedUser.uid)) {
                return true
            }
        }
        return false
    }


    /**
     * With the flag set, this picks the first emoticon gift and shows a toast. If no gift is an
     * emoticon, the selection is left unchanged. Without the flag, an existing selection is kept
     * and the first gift is used only when nothing is selected. The adapter always gets the list,
     * which is empty when the manager has none.
     */
    fun selectDefaultGift(selectEmoticonGift: Boolean = false) {
        var gifts = BizGiftManager.instance.giftList?.toMutableList()?: emptyList()
        if (gifts.isNotEmpty()) {
            if(selectEmoticonGift) {
                for (gift in gifts) {
                    if(gift.property?.isEmoticonGift == true) {
                        selectedGift = gift
                        ToastUtils.showShortToastResApp(R.string.y0)
                        break
                    }
                }
            } else if (selectedGift == null) {
                selectedGift = gifts[0]
            }
        }
        adapter.setItems(gifts)
    }

    private val giftAdapterCallback = object: BizGiftAdapter.GiftAdapterCallback {

        override fun onComboUpdate(gift: BizGiftInfo, comboNumber: Int) {
            // With no anchor selected, only the tip is shown: the host gets nothing, the combo
            // number stays the same and there is no vibration.
            var selectedAnchorsCount = anchorsView?.selectedAnchors.orEmpty()
            if (selectedAnchorsCount.isEmpty()) {
                ToastUtils.showToastCentered(BizUtils.getContext(), StringUtils.getString(R.string.gift_select_anchor_tip), false)
                return
            }
            val quanWheat = anchorsView?.isConfirmEnabled == true// 是否选中全麦
            listener?.onComboGift(gift, comboNumber, selectedAnchorsCount, quanWheat)
            comboView?.setComboNumber(comboNumber)
            vibrate()
        }

        // Uses ==, which is equals(). A different gift only becomes the selection, and any visible
        // combo is reset so it does not carry over to the new gift.
        override fun onGiftSent(gift: BizGiftInfo?, itemView: GiftItemView?) {
            if (selectedGift == gift) {
                sendGift(selectedGift)
                positionComboView(itemView)
            } else {
                selectedGift = gift
                if (comboView?.isShown == true) {
                    onComboReset()
                }
            }
        }

        override fun onComboReset() {
            comboView?.reset()
        }

        override fun onComboEnd() {
            comboView?.playLooping()
        }

        override fun onComboStop() {
            comboView?.playOnce()
        }
        override fun isComboEnabled(): Boolean {
            return comboView?.visibility == View.VISIBLE
        }

        override fun getCurrentGift(): BizGiftInfo? {
            return selectedGift
        }
    }


    /**
     * Centers the combo over the tapped item. Example: item x=100, item width 80, combo width 120
     * gives 100-(60-40)=80. Widths are halved with integer division, and recyclerView.top is added
     * to y because the item's y is measured inside the RecyclerView.
     */
    private fun positionComboView(itemView: GiftItemView?) {
        if (itemView == null) return
        val comboViewWidth = comboView?.width?: return
        val comboViewHeight = comboView?.height ?: return
        val itemViewWidth = itemView.width
        val itemViewHeight = itemView.height
        val top = recyclerView?.top ?: 0
        val comboViewX = itemView.x - (comboViewWidth / 2 - itemViewWidth / 2)
        val comboViewY = itemView.y - (comboViewHeight / 2 - itemViewHeight / 2) + top
        comboView?.x = comboViewX
        comboView?.y = comboViewY
    }

    private fun sendGift(gift: BizGiftInfo?) {
        val selectedAnchors = anchorsView?.selectedAnchors.orEmpty()
        if (selectedAnchors.isEmpty()) {
            ToastUtils.showToastCentered(BizUtils.getContext(), StringUtils.getString(R.string.gift_select_anchor_tip), false)
            return
        }
        // Same empty-anchor guard as onComboUpdate, so a second tap without a target sends
        // nothing.
        val quanMai = anchorsView?.isConfirmEnabled == true //是否是全麦
        listener?.onSendGift(gift, selectedAnchors, quanMai)
    }

    /**
     * While this is set, refreshAnchors returns early, so the picker keeps showing only this one
     * player until reset or setSingleAnchor(null).
     */
    private var singleAnchor: BizGiftPlayerInfo? = null
    fun setSingleAnchor(user: BizGiftPlayerInfo?) {
        singleAnchor = user
        if (user == null) return
        val data: MutableList<BizGiftPlayerInfo> = ArrayList()
        data.add(user)
        anchorsView?.setAnchors(data, true)
    }

    // 更新主播列表
    fun refreshAnchors() {
        // A single anchor pins the list.
        if (singleAnchor != null) return
        val players = listener?.getPlayers() ?: return

        val dataList: MutableList<BizGiftPlayerInfo> = mutableListOf()
        // 排除自己，只保留其他主播
        for (user in players) {
            // Players with the current user's uid are skipped.
            if (TextUtils.equals(BizUtils.getUid(), user.uid)) continue
            dataList.add(user)
        }
        val anchorSize = anchorsView?.anchors?.isEmpty() == false
        var filterSelected = false // 是否执行了勾选操作
        // The pending uid marks only the matching player as selected, then is consumed, so it
        // applies to one refresh only.
        if (!TextUtils.isEmpty(selectedUid)) { // 是否绑定ID信息跳转，如果有则勾选绑定的主播
            if (dataList.isNotEmpty()) {
                for (user in dataList) {
                    user.isSelected = TextUtils.equals(selectedUid, user.uid)
                }
            }
            selectedUid = ""
            filterSelected = true
        } else { // 直播间正常进入场景
            // The host supplies fresh objects, so the earlier choice is carried over by uid match
            // against the picker's current selection.
            val selectedAnchors = anchorsView?.selectedAnchors
            if (!selectedAnchors.isNullOrEmpty() && dataList.isNotEmpty()) {
                for (anchor in dataList) {
                    anchor.isSelected = isAnchorSelected(anchor, selectedAnchors)
                }
            }
        }
        // The flag is true only when the picker had no anchors before and no uid-based selection
        // ran; for example, the first attach without setSelectedUid passes true.
        anchorsView?.setAnchors(dataList, !anchorSize && !filterSelected)
    }

    /**
     * Runs on every attach, so reopening the panel picks up new players and balance.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshAnchors()
        refreshBalance()
    }

    override fun initLayoutViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.biz_gift_view
    }

    fun onCreate() {
        anchorsView = findViewById(R.id.R0)
        anchorsView?.onCreate()
        recyclerView = findViewById(R.id.V9)
        // Four gifts per row.
        gridLayoutManager = GridLayoutManager(context, 4)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(giftsScrollListener)

        anchorsView?.listener = anchorSelectListener

        adapter.callback = giftAdapterCallback


        comboView = findViewById(R.id.d4)
        comboView?.visibleListener = comboVisibilityListener
        comboView?.listener = comboListener
        // The combo starts out reset, before any gift is tapped.
        comboView?.reset()
        balanceView = findViewById(R.id.a4)
        balanceView?.onCreate()
    }

    fun refreshBalance() {
        balanceView?.refreshBalance()
    }


    fun getListener(): GiftPanelListener? {
        return listener
    }

    fun setListener(listener: GiftPanelListener?) {
        this.listener = listener
    }

    /**
     * Takes effect only if called before the next refreshAnchors, for example before the view is
     * attached.
     */
    fun setSelectedUid(userId: String?) {
        selectedUid = userId
    }

    fun cancelVibrate() {
        vibrateHelper?.cancel()
    }

    /**
     * Host contract: it receives sends and combo ticks with the selected anchors and the
     * confirm-enabled flag, and it supplies the players and the Activity used for vibration.
     */
    interface GiftPanelListener {
        fun onSendGift(gift: BizGiftInfo?, selectedPlayers: List<BizGiftPlayerInfo>, wheat: Boolean)
        fun onComboGift(gift: BizGiftInfo, comboCount: Int, selectedPlayers: List<BizGiftPlayerInfo>, wheat: Boolean)
        fun getPlayers(): MutableList<BizGiftPlayerInfo>
        fun getActivity(): Activity?
        fun isQuanmai(): Boolean
        fun onAnchorSelected(user: BizGiftPlayerInfo?)
    }

    companion object {
        const val TAG = "BizGiftView"
    }

}
