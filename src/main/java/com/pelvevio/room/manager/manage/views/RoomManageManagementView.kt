/*
 * Shows a room's admins in a list that supports pull-to-refresh and paging, lets the user remove
 * an admin after a confirmation dialog, and opens a dialog for adding one. A refresh, the first
 * load or a retry calls getAdmins, which requests from offset 0 and replaces the list through
 * setData. Load-more calls getMoreAdmins with the stored offset and appends the results. The
 * offset and the admin count come from each response and are adjusted locally after a removal. The
 * room id, context and fragment manager all come from manageListener, so create() sets it before
 * building the views.
 */
package com.pelvevio.room.manager.manage.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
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
import com.pelvevio.room.dialog.RoomAddAdminDialog
import com.pelvevio.room.manager.manage.adapter.RoomManageAdminsAdapter
import com.pelvevio.room.manager.manage.bean.RoomAdminBean
import com.pelvevio.room.manager.manage.bean.RoomAdminsResultBean
import com.pelvevio.room.request.RoomAdminsRequest
import com.pelvevio.room.request.RoomRemoveAdminRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RoomManageManagementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePagerView(context, attrs, defStyleAttr), View.OnClickListener{

    companion object {
        const val TAG = "RoomManageManagementView"
        /**
         * Sets manageListener and then calls onCreate, which binds the views and the adapter. The
         * constructor itself does not call onCreate, so a view built without this factory keeps
         * its view fields null, and every use of them is skipped by a null-safe call.
         */
        fun create(
            context: Context,
            listener: ManagementListener
        ): RoomManageManagementView {
            return RoomManageManagementView(context).apply {
                manageListener = listener
                onCreate()
            }
        }
    }

    private var refreshLayout: RefreshLayout? = null
    private var adminCountView: TextView? = null
    private var addAdminView: TextView? = null
    private var adminsRecyclerView: RecyclerView? = null
    private var adminsAdapter: RoomManageAdminsAdapter? = null

    /**
     * Paging cursor taken from the server's last response and sent with the next load-more. A
     * successful removal lowers it by one.
     */
    private var offset = 0
    /**
     * Cached with maxAdmins from the last response so that a removal can show count minus one
     * without fetching again.
     */
    private var adminCount = 0
    private var maxAdmins = 0

    private var addAdminDialog: RoomAddAdminDialog? = null

    interface ManagementListener {
        fun getRoomId(): String?
        fun getContext(): Context?
        fun getFragmentManager(): FragmentManager?
    }

    /**
     * When this is null, requests are sent with a null room id, and neither the remove dialog nor
     * the add dialog appears.
     */
    var manageListener: ManagementListener? = null

    private val adminsAdapterListener = object : RoomManageAdminsAdapter.ManageAdminsListener {
        // Returns quietly when the model or the context is null. Only a confirm from the tip
        // dialog sends the removal request.
        override fun onAdminUndo(model: RoomAdminBean?) {
            model ?: return
            TipDialogBuilder
                .create(manageListener?.getContext() ?: return)
                .setTitle(StringUtils.getString(R.string.room_manage_remove_admin_tip, model.nickname))
                .setListener(object : SimpleTipDialogListener() {
                    override fun onConfirm(dialog: Dialog) {
                        super.onConfirm(dialog)
                        requestRemoveAdmin(model)
                    }
                }).show()
        }
    }

    /**
     * A refresh always reloads from offset 0, while load-more continues from the stored offset.
     */
    private val refreshListener = OnRefreshListener { getAdmins() }
    private val loadMoreListener = OnLoadMoreListener { getMoreAdmins() }
    private val addAdminListener = object : RoomAddAdminDialog.AddAdminListener {
        // After an admin is added, the whole list is fetched again from the start rather than the
        // new entry being inserted.
        override fun onAdminAdded() {
            getAdmins()
        }
        // Hands the room id to the add dialog through its getUid callback.
        override fun getUid(): String? {
            return manageListener?.getRoomId()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.room_manage_management
    }

    override fun onCreate() {
        super.onCreate()
        setLoading(findViewById(R.id.manage_admins_container))
        getRefresher()?.setBackgroundResource(R.color.color_black_12151f)
        refreshLayout = findViewById<View>(R.id.management_pullrefresh) as RefreshLayout?
        refreshLayout?.setOnRefreshListener(refreshListener)
        refreshLayout?.setOnLoadMoreListener(loadMoreListener)
        adminCountView = findViewById(R.id.tv_admin_count)
        addAdminView = findViewById(R.id.tv_add_admin)
        addAdminView?.setOnClickListener(this)
        adminsRecyclerView = findViewById(R.id.rv_admins)
        adminsRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // All spacing values are zero, so the decoration adds no gaps between rows.
        adminsRecyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        adminsAdapter = RoomManageAdminsAdapter().also { it.listener = adminsAdapterListener }
        adminsRecyclerView?.adapter = adminsAdapter
    }

    override fun onLoading() {
        super.onLoading()
        getAdmins()
    }

    override fun onRetry() {
        super.onRetry()
        getAdmins()
    }

    private fun updateRefreshState(data: RoomAdminsResultBean?) {
        data ?: return
        // false only when the list is still empty and the response brought no admins
        refreshLayout?.setEnableLoadMore(adminsAdapter?.let { it.isEmptyList && data.users.isNullOrEmpty() } != true )
        // For example, if the response reports no more pages, further load-more attempts show the
        // no-more-data footer.
        refreshLayout?.setNoMoreData(!data.hasMore())
    }

    private fun requestAdmins(offset: Int, roomId: String?, listener: SimpleModelRequestListener<RoomAdminsResultBean>) {
        RoomAdminsRequest.create()
            .withOffset(offset)
            .withRoomId(roomId)
            .setListener(listener)
            .executeJson()
    }

    /**
     * Fetches the first page (offset 0). On success the adapter items are replaced rather than
     * appended.
     */
    private fun getAdmins() {
        requestAdmins(0, manageListener?.getRoomId(), object : SimpleModelRequestListener<RoomAdminsResultBean>() {
            override fun onComplete(response: BizInfo<RoomAdminsResultBean>) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "getAdmins:onResponse:data:${response.data}")
                }
                refreshLayout?.finishRefresh(true)
                // A response with no data is treated as a failure with code -1 and an empty
                // message, so the generic network-unavailable text is shown.
                val data = response.data ?: run {
                    onFailure(-1, "", null)
                    return
                }
                getRefresher()?.hideContainer()
                // The next page starts where the server says this one ended. For example, a
                // returned offset of 20 makes the next load-more ask from 20.
                offset = data.offset
                updateRefreshState(data)
                setData(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean>?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "getAdmins:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishRefresh(false)
                val message = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                // With nothing on screen, a full-page error is shown. With existing rows, a toast
                // appears and the stale list stays visible.
                if (adminsAdapter?.isEmptyList == true) {
                    getRefresher()?.setErrorText(message)
                    getRefresher()?.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(message)
                }
            }
        })
        // The loading state is shown only for an empty list, so a pull-to-refresh over existing
        // rows does not cover them.
        if (adminsAdapter?.isEmptyList == true) {
            getRefresher()?.showLoading()
        }
    }

    /**
     * The count text is updated before the list, so it changes even when the response has no
     * users.
     */
    private fun setData(data: RoomAdminsResultBean) {
        updateAdminCount(data.count, data.max)
        val admins = data.users
        if (admins.isNullOrEmpty()) {
            showEmptyState()
        } else {
            adminsAdapter?.items = admins
        }
    }

    private fun getMoreAdmins() {
        requestAdmins(offset, manageListener?.getRoomId(), object : SimpleModelRequestListener<RoomAdminsResultBean>(){
            override fun onComplete(response: BizInfo<RoomAdminsResultBean>) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "getAdmins:onResponse:data:${response.data}")
                }
                refreshLayout?.finishLoadMore(true)
                // Same null handling as the first page, but the failure path here only ends the
                // load-more animation and shows no message.
                val data = response.data ?: run {
                    onFailure(-1, "", null)
                    return
                }
                offset = data.offset
                updateRefreshState(data)
                // Appends to the current items, unlike setData, which replaces them.
                adminsAdapter?.addAllItems(data.users)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomAdminsResultBean>?) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "getAdmins:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishLoadMore(false)
            }
        })

    }


    /**
     * On success the row is removed locally instead of reloading. Lowering offset by one keeps the
     * next page aligned with the server's shifted list: for example, an offset of 20 becomes 19.
     * The offset never goes below 0.
     */
    private fun requestRemoveAdmin(admin: RoomAdminBean) {
        val listener = object : SimpleModelRequestListener<Any?>() {
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.debugEnabled) {
                    HLog.i(TAG, "doRemoveAdminRequest:onResponse:data:${response.data}")
                }
                adminsAdapter?.removeItem(admin)
                if (offset > 0) {
                    offset--
                }
                adminsAdapter?.let {
                    // Removing the last row switches to the empty state, because no response will
                    // arrive to trigger it.
                    if(it.isEmptyList) {
                        showEmptyState()
                    }
                }
                // Uses the cached count and keeps maxAdmins as it was. For example, 5 becomes 4.
                updateAdminCount(adminCount - 1, maxAdmins)
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_manage_remove_admin_success))
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any?>?) {
                ToastUtils.showShortToastApp(
                    if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                )
            }
        }
        // The response body is not used. Success alone drives the local update.
        val request = RoomRemoveAdminRequest.create()
        request.withRoomId(manageListener?.getRoomId())
            .withUid(admin.uid).setListener(listener).executeString()
    }

    private fun updateAdminCount(count: Int, max: Int) {
        adminCount = count
        maxAdmins = max
        // Only the count goes into the text. maxAdmins is stored but not shown here.
        adminCountView?.text = StringUtils.getString(R.string.room_manage_admin_count, count)
    }

    private fun showAddAdminDialog() {
        // The dialog is created on the first click and reused on later ones. It shows only when a
        // fragment manager is available.
        addAdminDialog = addAdminDialog ?: RoomAddAdminDialog.newInstance(addAdminListener)
        manageListener?.getFragmentManager()?.let {
            addAdminDialog?.show(it, "RoomAddAdminDialog")
        }
    }

    private fun showEmptyState() {
        getRefresher()?.setEmptyEnabled(false)
        getRefresher()?.setEmptyText(StringUtils.getString(R.string.room_manage_admins_empty))
        getRefresher()?.showEmpty()
    }

    override fun onClick(v: View?) {
        // The tracker records every click before the id check.
        Tracker.onClick(v)
        val id = v?.id ?: return
        if (id == R.id.tv_add_admin) {
            showAddAdminDialog()
        }
    }
}
