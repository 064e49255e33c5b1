/*
 * Shows a room's paged list of users punished with type "kick", with pull-to-refresh, load-more,
 * and removal of a user after a confirm dialog. create() sets the host listener and calls
 * onCreate, which wires the refresher, refresh layout and adapter. Loading, retry and
 * pull-to-refresh go through getBlacklist, which asks for offset 0 and replaces the rows.
 * Load-more asks from the stored offset and appends. The responses and each removal update the
 * shared offset and blacklistCount, and the listener supplies the room id, the operator id and the
 * dialog context.
 */
package com.pelvevio.room.manager.manage.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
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
import com.pelvevio.room.manager.manage.adapter.RoomManageBlacklistAdapter
import com.pelvevio.room.manager.manage.bean.RoomAdminBean
import com.pelvevio.room.manager.manage.bean.RoomAdminsResultBean
import com.pelvevio.room.request.RoomCancelKickRequest
import com.pelvevio.room.request.RoomPunishUsersRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 封禁黑名单列表界面
 */
class RoomManageBlacklistView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePagerView(context, attrs, defStyleAttr), View.OnClickListener {

    private var refreshLayout: RefreshLayout? = null
    private var countView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RoomManageBlacklistAdapter? = null

    /**
     * Paging cursor taken from each response's offset and sent by the next load-more. Each
     * successful removal lowers it by one while it is positive, so 20 becomes 19.
     */
    private var offset = 0
    /**
     * Total from the server's count, shown in countView. After a successful removal it is lowered
     * locally without a refetch.
     */
    private var blacklistCount = 0

    /**
     * If this is null, requests go out with null ids and the undo dialog is never shown.
     */
    var blacklistListener: BlacklistListener? = null

    companion object {
        private const val TAG = "RoomManageBlacklistView"

        /**
         * The listener is assigned before onCreate, so it is in place for any load that follows.
         */
        fun create(context: Context, listener: BlacklistListener): RoomManageBlacklistView {
            val v = RoomManageBlacklistView(context)
            v.blacklistListener = listener
            v.onCreate()
            return v
        }
    }

    override fun onLoading() {
        super.onLoading()
        getBlacklist()
    }

    /**
     * Always starts from offset 0 and, on success, replaces the adapter's rows through setData.
     */
    private fun getBlacklist() {
        val listener = object : SimpleModelRequestListener<RoomAdminsResultBean>() {
            override fun onComplete(response: BizInfo<RoomAdminsResultBean?>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getBlacklist:onResponse:data:" + response.data)
                }
                refreshLayout?.finishRefresh(true)
                val data = response.data
                if (data == null) {
                    // A missing body goes down the failure path with an empty message, so the
                    // network-unavailable text is used.
                    onFailure(-1, "", null)
                    return
                }
                getRefresher()?.hideContainer()
                offset = data.offset
                // Runs before setData, so the empty-list check in updateRefreshState sees the rows
                // from before this response.
                updateRefreshState(data)
                setData(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getBlacklist:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishRefresh(false)
                // The full-page error is used only when there are no rows. Otherwise a toast keeps
                // the existing list visible.
                val msg = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                if (adapter != null && adapter!!.isEmptyList) {
                    getRefresher()?.setErrorText(msg)
                    getRefresher()?.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(msg)
                }
            }
        }
        requestBlacklist(0, blacklistListener?.getRoomId(), listener)
        // The full loading view appears only on an empty list, so a refresh over existing rows
        // keeps them visible.
        if (adapter != null && adapter!!.isEmptyList) {
            getRefresher()?.showLoading()
        }
    }

    private val refreshListener = OnRefreshListener {
        getBlacklist()
    }

    private val loadMoreListener = OnLoadMoreListener {
        getMoreBlacklist()
    }

    /**
     * Appends the next page at the stored offset. A failure only ends the load-more animation and
     * shows no message.
     */
    private fun getMoreBlacklist() {
        val listener = object : SimpleModelRequestListener<RoomAdminsResultBean>() {
            override fun onComplete(response: BizInfo<RoomAdminsResultBean?>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getMoreBlacklist:onResponse:data:" + response.data)
                }
                refreshLayout?.finishLoadMore(true)
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                offset = data.offset
                updateRefreshState(data)
                adapter?.addAllItems(data.users)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean?>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "getMoreBlacklist:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishLoadMore(false)
            }
        }
        requestBlacklist(offset, blacklistListener?.getRoomId(), listener)
    }

    private fun setBlacklistCount(count: Int) {
        blacklistCount = count
        countView?.text = StringUtils.getString(R.string.room_manage_blacklist_count, count)
    }

    /**
     * The count is set first. An empty or null user list shows the empty state instead of calling
     * setItems.
     */
    private fun setData(data: RoomAdminsResultBean) {
        setBlacklistCount(data.count)
        if (data.users.isNullOrEmpty()) {
            showEmptyState()
        } else {
            adapter?.setItems(data.users)
        }
    }

    /**
     * An undo tap opens a confirm dialog, and the cancel request is sent only on confirm. A null
     * model or a missing context does nothing.
     */
    private val blacklistAdapterListener: RoomManageBlacklistAdapter.ManageBlacklistListener = object : RoomManageBlacklistAdapter.ManageBlacklistListener {
        override fun onBlacklistUndo(model: RoomAdminBean?) {
            if (model == null) {
                return
            }

            if (blacklistListener?.getContext() == null) {
                return
            }

            TipDialogBuilder.create(blacklistListener?.getContext()).setTitle(StringUtils.getString(R.string.room_manage_remove_blacklist_tip, model.nickname)).setListener(object : SimpleTipDialogListener() {
                override fun onConfirm(dialog: Dialog) {
                    super.onConfirm(dialog)
                    removeFromBlacklist(model)
                }
            }).show()
        }
    }

    private fun updateRefreshState(data: RoomAdminsResultBean?) {
        if (data == null) {
            return
        }
        // An empty list only stays loadable when this page brought users
        refreshLayout?.setEnableLoadMore(adapter == null || !adapter!!.isEmptyList || !data.users.isNullOrEmpty())

        // When the response reports no more pages, the footer is marked as having no more data.
        refreshLayout?.setNoMoreData(!data.hasMore())
    }

    private fun requestBlacklist(offset: Int, room_id: String?, listener: SimpleModelRequestListener<RoomAdminsResultBean>) {
        // Both the first page and later pages use this call with type "kick", and only the offset
        // differs.
        RoomPunishUsersRequest.create().withRoomId(room_id).withType("kick").withOffset(offset).setListener(listener).executeJson()
    }

    /**
     * On success the row is removed locally, and the offset and count are adjusted with no reload.
     * On failure a toast is shown and the list is left as it was.
     */
    private fun removeFromBlacklist(model: RoomAdminBean) {
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "doRemoveBlacklistRequest:onResponse:data:" + response.data)
                }
                adapter?.removeItem(model)
                if (offset > 0) {
                    offset--
                }
                // When the last row is removed, the empty view is shown in place of the blank
                // list.
                if (adapter != null && adapter!!.isEmptyList) {
                    showEmptyState()
                }
                // For example, a count of 5 becomes 4 and the label is redrawn. The value is not
                // clamped at zero.
                blacklistCount -= 1
                setBlacklistCount(blacklistCount)
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_manage_remove_banned_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any?>?) {
                val msg = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                ToastUtils.showShortToastApp(msg)
            }
        }
        // The operator id is sent as the live id. The response body is only logged, which is why
        // it is read as a string.
        RoomCancelKickRequest.create().withLiveId(blacklistListener?.getOperatorId()).withUid(model.uid).setListener(listener).executeString()
    }

    /**
     * Called when a first page has no users and after the last row is removed. It shows the
     * refresher's empty view with the blacklist-empty text.
     */
    private fun showEmptyState() {
        getRefresher()?.setEmptyEnabled(false)
        getRefresher()?.setEmptyText(StringUtils.getString(R.string.room_manage_blacklist_empty))
        getRefresher()?.showEmpty()
    }

    /**
     * Implemented by the host. Its values are read each time a request is built or a dialog is
     * opened, not cached.
     */
    interface BlacklistListener {
        fun getOperatorId(): String?

        fun getRoomId(): String?

        fun getContext(): Context?
    }

    /**
     * This must run before any load. The callbacks reach refreshLayout, countView and adapter
     * through null-safe calls, so before this runs they would silently skip their updates.
     */
    override fun onCreate() {
        super.onCreate()
        // The container becomes the refresher that shows loading, error and empty states for this
        // view.
        setLoading(findViewById(R.id.manage_blacklist_container))
        getRefresher()?.setBackgroundResource(R.color.color_black_12151f)

        refreshLayout = (findViewById<View>(R.id.blacklist_pullrefresh) as RefreshLayout?)?.apply {
            setOnRefreshListener(refreshListener)
            setOnLoadMoreListener(loadMoreListener)
        }

        countView = findViewById(R.id.tv_blacklist_count)

        recyclerView = findViewById<RecyclerView?>(R.id.rv_blacklist)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        }
        adapter = RoomManageBlacklistAdapter().also {
            it.listener = blacklistAdapterListener
        }
        recyclerView?.adapter = adapter
    }

    /**
     * A retry from the error view reloads from offset 0, just like a pull-to-refresh.
     */
    override fun onRetry() {
        super.onRetry()
        getBlacklist()
    }

    override fun getLayoutId(): Int {
        return R.layout.room_manage_blacklist
    }

    /**
     * Only reports the click to Tracker and performs no action of its own.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
    }
}
