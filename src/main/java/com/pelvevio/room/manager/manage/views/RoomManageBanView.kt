/*
 * Shows a paged, pull-to-refresh list of users silenced in a room and lets a manager lift a
 * silence after confirming a dialog. create stores the BanListener and calls onCreate, which wires
 * the refresh layout, count label and adapter; onLoading and onRetry then call getBanned.
 * getBanned fetches the page at offset 0 and replaces the rows, while getMoreBanned appends the
 * page at the stored offset, and both take the next offset from the response and call
 * updatePaging. A successful removal drops the row and lowers both the stored offset and the shown
 * count by one.
 */
package com.pelvevio.room.manager.manage.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.views.BasePagerView
import com.fentavex.lib.utils.HLog
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.room.manager.manage.adapter.RoomManageBannedAdapter
import com.pelvevio.room.manager.manage.bean.RoomAdminBean
import com.pelvevio.room.manager.manage.bean.RoomAdminsResultBean
import com.pelvevio.room.request.RoomCancelSilenceRequest
import com.pelvevio.room.request.RoomPunishUsersRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RoomManageBanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePagerView(context, attrs, defStyleAttr), View.OnClickListener {
    var refreshLayout: RefreshLayout? = null
    var bannedCountView: TextView? = null
    var bannedRecyclerView: RecyclerView? = null
    private var bannedAdapter: RoomManageBannedAdapter? = null
    /**
     * Offset for the next getMoreBanned call, taken from each response; each successful removal
     * lowers it by one, never below zero.
     */
    private var offset = 0
    var banListener: BanListener? = null

    /**
     * Last count shown in the label; removals compute the new label from it instead of refetching.
     */
    private var bannedCount = 0

    /**
     * Requests the first page for the room id from getListRoomId; the loading state is shown only
     * when the adapter has no rows, so a refresh over existing rows keeps them visible.
     */
    private fun getBanned() {
        requestBannedList(0, banListener?.getListRoomId(), object :
            SimpleModelRequestListener<RoomAdminsResultBean>() {
            override fun onComplete(response: BizInfo<RoomAdminsResultBean>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getBanned:onResponse:data:" + response.data)
                }
                refreshLayout?.finishRefresh(true)
                // A response without data is handled as a failure with code -1 and an empty
                // message, so the network-unavailable text is used.
                val responseData = response.data ?: return onFailure(-1, "", null)
                getRefresher()?.hideContainer()
                // Stored so getMoreBanned continues from where the server says this page ended.
                offset = responseData.offset
                updatePaging(responseData)
                setData(responseData)
            }

            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getBanned:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishRefresh(false)
                // Falls back to the network-unavailable string when errMsg is null or empty.
                val text = if (TextUtils.isEmpty(errMsg)) {
                    StringUtils.getString(R.string.network_unavailable)
                } else {
                    errMsg
                }
                // With no rows to show, the error fills the refresher's error view; when rows
                // exist they stay and only a toast appears.
                if (bannedAdapter != null && bannedAdapter!!.isEmptyList) {
                    getRefresher()?.setErrorText(text)
                    getRefresher()?.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(text)
                }
            }
        })
        // A null adapter, as before onCreate, shows no loading state.
        if (bannedAdapter != null && bannedAdapter!!.isEmptyList) {
            getRefresher()?.showLoading()
        }
    }

    /**
     * Pull-to-refresh reloads from offset 0; load-more continues from the stored offset.
     */
    private val refreshListener: OnRefreshListener = OnRefreshListener { getBanned() }
    private val loadMoreListener: OnLoadMoreListener = OnLoadMoreListener { getMoreBanned() }

    /**
     * On failure this only ends the load-more indicator, leaving rows, count and offset unchanged.
     */
    private fun getMoreBanned() {
        requestBannedList(offset, banListener?.getListRoomId(), object :
            SimpleModelRequestListener<RoomAdminsResultBean>() {
            override fun onComplete(response: BizInfo<RoomAdminsResultBean>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getMoreBanned:onResponse:data:" + response.data)
                }
                refreshLayout?.finishLoadMore(true)
                // Missing data goes to onFailure, which calls finishLoadMore(false) after the true
                // call above.
                val responseData = response.data ?: return onFailure(-1, "", null)
                offset = responseData.offset
                updatePaging(responseData)
                // Appends to the existing rows; the count label is not updated from this page.
                bannedAdapter?.addAllItems(responseData.users)
            }

            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getMoreBanned:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishLoadMore(false)
            }
        })
    }

    /**
     * Keeps the field and the label in step; the label is a format string filled with count.
     */
    private fun setBannedCount(count: Int) {
        bannedCount = count
        bannedCountView?.text = StringUtils.getString(R.string.room_manage_banned_count, count)
    }

    /**
     * The count label is updated even when the page has no users; in that case the empty state is
     * shown instead of calling setItems.
     */
    private fun setData(data: RoomAdminsResultBean) {
        setBannedCount(data.count)
        val list = data.users
        if (list.isNullOrEmpty()) {
            showEmptyState()
        } else {
            bannedAdapter?.setItems(list)
        }
    }

    override fun onLoading() {
        super.onLoading()
        getBanned()
    }

    /**
     * Enables load-more unless the adapter is empty and this page brought no users, then flags no
     * more data when more is false. Example: an empty adapter with a page of 3 users enables
     * load-more; an empty adapter with 0 users disables it. In getBanned this runs before setData,
     * so isEmptyList still reflects the rows from before the refresh.
     */
    private fun updatePaging(data: RoomAdminsResultBean?) {
        if (data == null) {
            return
        }
        refreshLayout?.apply {
            // While the list is still empty, loading more only makes sense if this page brought users
            val isEnabled = bannedAdapter == null || bannedAdapter!!.isEmptyList.not() || data.users.isNullOrEmpty().not()
            setEnableLoadMore(isEnabled)
        }
        refreshLayout?.setNoMoreData(!data.hasMore())
    }


    /**
     * Builds a punish-users request of type "silence" for the room at the given offset and sends
     * it with executeJson; results arrive only through listener.
     */
    private fun requestBannedList(
        offset: Int, roomId: String?,
        listener: SimpleModelRequestListener<RoomAdminsResultBean>
    ) {
        RoomPunishUsersRequest
            .create()
            .withRoomId(roomId)
            .withType("silence")
            .withOffset(offset)
            .setListener(listener)
            .executeJson()
    }

    /**
     * Reports the click to Tracker and does nothing else.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
    }


    /**
     * Lifts the silence for bean.uid in the room from getBanRoomId, which may differ from the
     * getListRoomId used for listing; failure only shows a toast.
     */
    private fun removeBannedUser(bean: RoomAdminBean) {
        val listener: SimpleModelRequestListener<Any> = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "doRemoveBannedRequest:onResponse:data:" + response.data)
                }
                bannedAdapter?.removeItem(bean)
                // Example: an offset of 20 becomes 19 after one removal; 0 stays 0.
                if (offset > 0) {
                    offset--
                }
                // Removing the last row switches to the empty state.
                if (bannedAdapter != null && bannedAdapter!!.isEmptyList) {
                    showEmptyState()
                }
                // Derived from bannedCount rather than refetched, so a count of 5 shows 4.
                setBannedCount(bannedCount - 1)
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_manage_remove_banned_success))
            }

            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<Any>?
            ) {
                val text = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                ToastUtils.showShortToastApp(text)
            }
        }
        RoomCancelSilenceRequest.create()
            .withLiveId(banListener?.getBanRoomId())
            .withUid(bean.uid)
            .setListener(listener)
            .executeString()
    }

    /**
     * Called by the adapter for a row's undo action; asks for confirmation in a tip dialog titled
     * with the user's nickname and removes the user only on confirm.
     */
    private val bannedAdapterListener: RoomManageBannedAdapter.ManageBannedListener = object : RoomManageBannedAdapter.ManageBannedListener {
        override fun onBannedUndo(model: RoomAdminBean?) {
            // The dialog needs a context from banListener, so without one, or without a model, the
            // tap is ignored.
            if (model == null || banListener?.getContext() == null) {
                return
            }
            TipDialogBuilder
                .create(banListener?.getContext() ?: return)
                .setTitle(StringUtils.getString(R.string.room_manage_remove_banned_tip, model.nickname))
                .setListener(object : SimpleTipDialogListener() {
                    override fun onConfirm(dialog: Dialog) {
                        super.onConfirm(dialog)
                        removeBannedUser(model)
                    }
                })
                .show()
        }
    }

    /**
     * Shows the refresher's empty view with the banned-empty text, calling setEmptyEnabled(false)
     * first.
     */
    fun showEmptyState() {
        getRefresher()?.setEmptyEnabled(false)
        getRefresher()?.setEmptyText(StringUtils.getString(R.string.room_manage_banned_empty))
        getRefresher()?.showEmpty()
    }

    /**
     * Must run before any load: it creates the adapter and sets refreshLayout, which the request
     * callbacks reach only through null-safe calls, so loading earlier updates nothing on screen.
     */
    override fun onCreate() {
        super.onCreate()
        setLoading(findViewById<ViewGroup>(R.id.manage_banned_container))
        getRefresher()?.setBackgroundResource(R.color.color_black_12151f)
        refreshLayout = findViewById<View>(R.id.ban_pullrefresh) as RefreshLayout?
        refreshLayout?.setOnRefreshListener(refreshListener)
        refreshLayout?.setOnLoadMoreListener(loadMoreListener)
        bannedCountView = findViewById(R.id.tv_banned_count)
        bannedRecyclerView = findViewById(R.id.rv_banned)
        bannedRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        bannedRecyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        bannedAdapter = RoomManageBannedAdapter()
        // Set before the adapter is attached so undo taps reach bannedAdapterListener.
        bannedAdapter?.listener = bannedAdapterListener
        bannedRecyclerView?.adapter = bannedAdapter
    }

    /**
     * Supplies the host context for dialogs and two room ids: getListRoomId for fetching the list
     * and getBanRoomId for lifting a silence.
     */
    interface BanListener {
        fun getContext(): Context?
        fun getListRoomId(): String?
        fun getBanRoomId(): String?
    }

    override fun getLayoutId(): Int {
        return R.layout.room_manage_ban
    }

    /**
     * Reloads the first page, the same path as pull-to-refresh.
     */
    override fun onRetry() {
        super.onRetry()
        getBanned()
    }

    companion object {
        const val TAG = "RoomManageBanView"
        /**
         * Sets banListener before onCreate, so every later request can read its room ids from the
         * listener.
         */
        fun create(context: Context, listener: BanListener): RoomManageBanView {
            val view = RoomManageBanView(context)
            view.banListener = listener
            view.onCreate()
            return view
        }
    }
}
