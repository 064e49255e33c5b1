/*
 * Presents a bottom-sheet dialog for choosing and saving a room background image. showDialog
 * builds the view once through initView. initView inflates the layout, sets up a horizontal list
 * with a selection adapter and starts loadBackgrounds. The loaded items are shown, and the entry
 * matching the listener's current URL is preselected. Each selection change re-checks the confirm
 * button, whose click sends the update request and dismisses the dialog on success. The listener
 * must be set before the first showDialog, because initView does nothing without it.
 */
package com.pelvevio.room.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragmentHolder
import com.fentavex.biz.baseui.dialog.builder.BottomShowFragmentDialogBuilder
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.create.adapter.CreateRoomBackgroundsAdapter
import com.pelvevio.room.create.bean.RoomBgResourceItem
import com.pelvevio.room.create.request.RoomBgResourcesRequest
import com.pelvevio.room.request.RoomUpdateRoomInfoRequest
import java.util.concurrent.atomic.AtomicBoolean

class RoomBackgroundManager(ctx: Context) : RoomBaseManager(ctx), View.OnClickListener {

    private var backgroundList: RecyclerView? = null
    private var adapter: CreateRoomBackgroundsAdapter? = null
    private var confirmButton: Button? = null
    /**
     * Makes initView perform its setup only once for each manager.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Every selection made in the adapter re-evaluates whether the confirm button is enabled.
     */
    private val backgroundsAdapterListener = object : CreateRoomBackgroundsAdapter.BackgroundAdapterListener {

        override fun onBackgroundSelected(position: Int, model: RoomBgResourceItem?) {
            updateConfirmButton()
        }
    }
    private var dialogHolder: BottomShowDialogFragmentHolder? = null
    var listener: BackgroundListener? = null

    companion object {
        const val TAG = "RoomBackgroundManager"

        /**
         * Returns null for a null context. Otherwise the listener is assigned before onCreate
         * runs.
         */
        fun create(ctx: Context?, listener: BackgroundListener?): RoomBackgroundManager? {
            ctx ?:return null
            val manager = RoomBackgroundManager(ctx)
            manager.listener = listener
            manager.onCreate()
            return manager
        }
    }

    /**
     * The button is enabled only when the selected item has a non-empty max_img. With no selection
     * the URL is "", so the button is disabled.
     */
    private fun updateConfirmButton() {
        val url = adapter?.getSelectedBackground()?.max_img ?: ""
        val enable = url.isNotEmpty()
        confirmButton?.isEnabled = enable
    }

    private fun loadBackgrounds() {
        val request = RoomBgResourcesRequest.newInstance()
            .withClassicMode(isPrModeG)
        request.setListener(object : SimpleModelRequestListener<ArrayList<RoomBgResourceItem>>() {

            override fun onComplete(response: BizInfo<ArrayList<RoomBgResourceItem>>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("CreateRoomActivity", "getRoomBgResources:onResponse:data:" + response.data)
                }
                val data = response.data
                // An empty list is treated like a failure and leaves the error view showing.
                if (data == null || data.isEmpty()) {
                    onFailure(-1, "", null)
                    return
                }
                getLoadingManager()?.hideContainer()
                adapter?.setItems(data)
                // Preselects the item whose max_img equals the listener's current URL. If nothing
                // matches, the selection is set to null.
                val resource = findResource(data, listener?.getBackgroundUrl())
                applyResource(resource)
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<ArrayList<RoomBgResourceItem>>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("CreateRoomActivity", "getRoomBgResources:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                getLoadingManager()?.showDefaultError()
            }
        })
        request.executeJson()
        // The loading state stays until onComplete hides the container or onFailure replaces it
        // with the default error view.
        getLoadingManager()?.showLoading()
    }

    private fun findResource(
        resources: ArrayList<RoomBgResourceItem>?,
        backgroundUrl: String?
    ): RoomBgResourceItem? {
        // Returns the first item whose max_img equals backgroundUrl, or null for an empty URL, an
        // empty list or no match. Example: for URL "b" and items with max_img "a" and "b", it
        // returns the second item.
        if (TextUtils.isEmpty(backgroundUrl)) {
            return null
        }
        if (resources.isNullOrEmpty()) {
            return null
        }
        resources.forEach {
            if (TextUtils.equals(it.max_img, backgroundUrl)) {
                return it
            }
        }
        return null
    }

    private fun initView() {
        listener ?: return
        if (initialized.get()) {
            return
        }
        initialized.set(true)
        // Must come before any findView call, since every view lookup below reads from this
        // layout.
        setLayoutRes(R.layout.room_background_view)
        showLoading(findView(R.id.room_background_container))
        getLoadingManager()?.setBackgroundResource(R.drawable.round_top23_gray_12151f_bg)
        backgroundList = findView(R.id.rv_room_backgrounds)
        backgroundList?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter = CreateRoomBackgroundsAdapter().apply {
            listener = backgroundsAdapterListener
        }
        backgroundList?.adapter = adapter
        confirmButton = findView(R.id.btn_background_confirm)
        confirmButton?.setOnClickListener(this)
        // Nothing is selected yet, so this starts the button disabled until the data loads and a
        // choice is made.
        updateConfirmButton()
        loadBackgrounds()
    }

    fun saveBackground() {
        val bgResUrl = adapter?.getSelectedBackground()?.max_img ?: ""
        // Without a selected URL, no request is sent.
        if (TextUtils.isEmpty(bgResUrl)) {
            return
        }
        val request = RoomUpdateRoomInfoRequest.create()
            .withLiveId(getRelateId())
            .withBgImg(bgResUrl)
        request.setListener(object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "modifyRoomBackground:onResponse:data:" + response.data)
                }
                val successMsg = StringUtils.getString(R.string.tip_modify_success)
                ToastUtils.showShortToastApp(successMsg)
                // The dialog is dismissed only on success. On failure it stays open and a toast
                // shows errMsg, or the network-unavailable text when errMsg is empty.
                dialogHolder?.dismissAllowingStateLoss()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        })
        request.executeString()
    }

    fun showDialog() {
        // The view and dialog are built on the first call only and reused on every later call.
        if (dialogHolder == null) {
            initView()
            dialogHolder = BottomShowFragmentDialogBuilder.create()
                .setView(getRootView())
                .setHeight(DisplayUtils.getDimensionPixelSize(R.dimen.room_background_dialog_height))
                .build()
        }
        val manager = getFragmentManager()
        // Without a fragment manager, the dialog is not shown.
        if (manager != null) {
            dialogHolder?.show(manager, "RoomBackgroundDialog")
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        viewId ?: return
        when (viewId) {
            R.id.btn_background_confirm -> {
                saveBackground()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        // Releases the listener and dialog so this manager no longer holds them after teardown.
        dialogHolder = null
    }

    /**
     * Changes only the adapter's selection; the button state follows through the adapter callback
     * if the adapter fires it.
     */
    fun applyResource(bgResource: RoomBgResourceItem?) {
        adapter?.setSelectedBackground(bgResource)
    }

    interface BackgroundListener {

        fun getBackgroundUrl(): String?
    }
}
