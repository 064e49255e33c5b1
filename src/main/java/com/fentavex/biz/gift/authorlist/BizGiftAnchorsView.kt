/*
 * Lets the user pick gift recipients from a horizontal list of anchors, with a toggle that selects
 * or clears all of them and a confirm button. Selection lives in each BizGiftPlayerInfo's
 * isSelected flag. The adapter's callback and every bulk action recompute this view's state from
 * those flags through updateSelectionState. The confirm button is enabled only while exactly one
 * anchor is selected, and a confirm tap hands that anchor to AnchorSelectListener. initLayoutViews
 * has to run before onCreate, which attaches the adapter and its callback to the list.
 */
package com.fentavex.biz.gift.authorlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.gift.R
import com.fentavex.biz.gift.authorlist.adapter.BizGiftAnchorAdapter
import com.fentavex.biz.gift.data.BizGiftPlayerInfo

class BizGiftAnchorsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {
    private var adapter = BizGiftAnchorAdapter()
    /**
     * The single selected anchor, or null when zero or several are selected.
     */
    private var payInfo: BizGiftPlayerInfo? = null
    private var confirmButton: Button? = null
    /**
     * Mirrors the toggle's selected state; onClick reads it to choose between clearing and
     * selecting all.
     */
    private var allSelected = true
    private var tvAllSelect: TextView? = null
    private var anchorList: RecyclerView? = null
    var listener: AnchorSelectListener? = null

    private val adapterCallback: BizGiftAnchorAdapter.AnchorAdapterCallback =
        object : BizGiftAnchorAdapter.AnchorAdapterCallback {
            override fun onAnchorSelected(model: BizGiftPlayerInfo) {
                updateSelectionState()
            }
        }

    private fun setQuanmaiStatus(selected: Boolean) {
        allSelected = selected
        tvAllSelect?.setSelected(selected) //选中
    }

    private fun setSingleSelectedAnchor(payInfo: BizGiftPlayerInfo?) {
        this.payInfo = payInfo
        confirmButton?.setEnabled(payInfo != null)
    }

    override fun getLayoutId(): Int = R.layout.biz_gift_anchors_view

    override fun initLayoutViews() {
        confirmButton = findViewById<Button?>(R.id.z1)
        // Confirm starts disabled until a selection pass finds exactly one anchor.
        confirmButton?.setEnabled(false)
        confirmButton?.setOnClickListener(this)
        tvAllSelect = findViewById<TextView?>(R.id.Mc)
        tvAllSelect?.setOnClickListener(this)
        anchorList = findViewById<RecyclerView?>(R.id.U9)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        anchorList?.setLayoutManager(layoutManager)
        val itemDecoration: RecyclerView.ItemDecoration =
            GridItemDecoration(0, DisplayUtils.dpToPx(10f), 0, 0)
        anchorList?.addItemDecoration(itemDecoration)
    }

    /**
     * An empty or null list sets payInfo to null and disables confirm. Example: 3 anchors with 2
     * selected clears all-select, sets payInfo to null and disables confirm.
     */
    fun updateSelectionState() {
        val models = adapter.getItems()
        // The empty case returns before setQuanmaiStatus, so allSelected and the toggle keep their
        // previous state.
        if (models == null || models.isEmpty()) {
            setSingleSelectedAnchor(null)
            return
        }
        var selectCount = 0
        var allSelectCount = true
        var selectAnchor: BizGiftPlayerInfo? = null

        for (model in models) {
            if (model.isSelected) {
                selectCount++
                selectAnchor = model
                continue
            }
            allSelectCount = false
        }

        // Example: 3 anchors all selected sets all-select, but with selectCount 3 it still clears
        // payInfo and disables confirm; 1 of 1 selected sets both all-select and payInfo.
        setQuanmaiStatus(allSelectCount)

        if (selectCount == 1) {
            setSingleSelectedAnchor(selectAnchor)
        } else {
            setSingleSelectedAnchor(null)
        }
    }

    /**
     * 全选
     */
    fun selectAll() {
        val models = adapter.getItems()
        if (models == null || models.isEmpty()) return
        for (model in models) {
            model.isSelected = true
        }
        setQuanmaiStatus(true)
        // Rebinds the rows so they show the new flags, then recomputes payInfo and the confirm
        // button.
        adapter.notifyDataSetChanged()
        updateSelectionState()
    }

    fun setAnchors(anchors: List<BizGiftPlayerInfo>, selectAll: Boolean) {
        adapter.setItems(anchors)
        // The toggle is usable only with two or more anchors; with a single anchor it stays
        // disabled.
        tvAllSelect?.setEnabled(adapter.getItemCount() > 1) //设置可点击
        if (selectAll) {
            selectAll()
        } else {
            updateSelectionState()
        }
    }

    /**
     * 全不选
     */
    fun deselectAll() {
        val models = adapter.getItems()
        if (models == null || models.isEmpty()) return
        for (model in models) {
            model.isSelected = false
        }
        setQuanmaiStatus(false)
        adapter.notifyDataSetChanged()
        updateSelectionState()
    }

    val selectedAnchors: MutableList<BizGiftPlayerInfo>
        get() {
            // Builds a new list on every read; it is empty when there are no items or nothing is
            // selected.
            val selectModels: MutableList<BizGiftPlayerInfo> = ArrayList<BizGiftPlayerInfo>()
            val models = adapter.getItems()
            if (models == null || models.isEmpty()) return selectModels
            for (model in models) {
                if (model.isSelected) selectModels.add(model)
            }
            return selectModels
        }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val vId = v?.id ?: return
        if (vId == R.id.z1) {
            // Passes payInfo, which is null unless exactly one anchor is selected.
            listener?.onAnchorSelected(payInfo)
        } else if (vId == R.id.Mc) {
            if (allSelected) {
                deselectAll()
            } else {
                selectAll()
            }
        }
    }

    fun onCreate() {
        // Registers the callback that recomputes state on each anchor selection, then attaches the
        // adapter.
        adapter.setCallback(adapterCallback)
        anchorList?.setAdapter(adapter)
    }

    /**
     * True only when the toggle is enabled and all anchors are selected; it does not read the
     * confirm button's own enabled state.
     */
    val isConfirmEnabled: Boolean
        get() = tvAllSelect?.isEnabled == true && allSelected

    fun clearAnchors() {
        // The recompute after clearing takes the empty path and disables confirm.
        adapter.clearItems()
        updateSelectionState()
    }

    val anchors: MutableList<BizGiftPlayerInfo?>?
        get() = adapter.getItems()

    interface AnchorSelectListener {
        fun onAnchorSelected(anchor: BizGiftPlayerInfo?)
    }
}
