/*
 * Shows a paged, pull-to-refresh list of dynamics. The first page and every refresh go through
 * loadDynamics, which replaces the adapter items and drives the loading, empty and error views.
 * Load-more goes through loadMoreDynamics, which appends. Both store the server-returned offset in
 * the shared offset field, which the next load-more sends, and both set the load-more and
 * no-more-data flags from the response. The fragment listens on the default event bus for
 * DynamicRefreshEvent, which scrolls to the top and starts a refresh.
 */
package com.pelvevio.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.DynamicRefreshEvent
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.LoadingManager
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.lib.utils.HLog
import com.pelvevio.dynamic.adapter.DynamicAdapter
import com.pelvevio.dynamic.bean.DynamicBean
import com.pelvevio.dynamic.bean.DynamicListResultBean
import com.pelvevio.dynamic.request.DynamicListRequest
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.manager.EventBusManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表 Fragment。
 */
class DynamicFragment : BaseFragment(), LoadingManager.LoadingRetryCallback {

    companion object {
        const val TAG = "DynamicFragment"
        const val DEFAULT_OFFSET = "999999"

        fun create(): DynamicFragment = DynamicFragment()
    }

    private var refreshLayout: RefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: DynamicAdapter = DynamicAdapter()
    /**
     * Paging cursor: starts at 0 for the first page, then is overwritten with each response's
     * offset and passed to the next load-more request.
     */
    private var offset: Int = 0 // 每次需要提交的参数

    private val dynamicAdapterListener = object : DynamicAdapter.DynamicAdapterListener {
        override fun getActivity(): FragmentActivity? = this@DynamicFragment.activity

        // Removes the acted-on item from the adapter directly, without reloading from the server.
        override fun onDynamicAction(dynamic: DynamicBean?) {
            adapter.removeItem(dynamic)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dynamic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration here is paired with unregister in onDestroyView, so a recreated view
        // registers again after the old one was removed.
        EventBusManager.getInstance().getDefaultBus().register(this)

        initLoading(findView(R.id.dynamic_result_container))
        refreshLayout = findView(R.id.dynamic_pullrefresh) as RefreshLayout?
        refreshLayout?.setOnRefreshListener(refreshListener)
        refreshLayout?.setOnLoadMoreListener(loadMoreListener)

        recyclerView = findView(R.id.rv_dynamics)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(GridItemDecoration(0))
        recyclerView?.adapter = adapter
        adapter.listener = dynamicAdapterListener

        // The field is still 0 here, so the first load fetches the first page.
        loadDynamics(offset)
    }

    override fun onPause() {
        super.onPause()
        // The player is released on every pause, while stopPlayback waits for onDestroy.
        adapter.releasePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().getDefaultBus().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.stopPlayback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshForPublish(event: DynamicRefreshEvent) {
        layoutManager?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    private val refreshListener = OnRefreshListener { refresh ->
        loadDynamics(0)
    }

    private val loadMoreListener = OnLoadMoreListener { loadMore ->
        loadMoreDynamics(offset)
    }

    /**
     * The offset parameter shadows the field; refresh and retry pass 0, while the initial load
     * passes the field.
     */
    private fun loadDynamics(offset: Int) {
        val request =
            DynamicListRequest.create()
                .withOffset(offset)
                .setListener(object : SimpleModelRequestListener<DynamicListResultBean>() {
                    override fun onComplete(result: BizInfo<DynamicListResultBean>) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "getDynamics:onResponse:data:" + result.data)
                        }
                        refreshLayout?.finishRefresh(true)
                        loadingManager?.hideContainer()
                        // A success with no data is routed to onFailure, which shows the error
                        // view if the list is empty or a toast otherwise; the refresh has already
                        // been closed as successful above.
                        val bean = result.data ?: run {
                            onFailure(-1, "", null)
                            return
                        }
                        // Storing the offset before showList means a load-more started afterwards
                        // asks for the page after this one.
                        this@DynamicFragment.offset = bean.offset
                        showList(bean)
                        updateRefreshState(bean)
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, result: BizInfo<DynamicListResultBean>?) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "getDynamics:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                        }
                        refreshLayout?.finishRefresh(false)
                        if (adapter.isEmptyList()) {
                            loadingManager?.showDefaultError()
                        } else {
                            ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
                        }
                    }
                })

        request.executeJson()
        // The full-screen loading view is shown only when nothing is listed yet, so a refresh over
        // existing items keeps them visible.
        if (adapter.isEmptyList()) {
            loadingManager?.showLoading()
        }
    }

    private fun updateRefreshState(bean: DynamicListResultBean?) {
        bean ?: return
        // Load-more stays enabled unless both the adapter and the new page are empty; for example,
        // an empty first page with nothing listed disables it, while an empty page after existing
        // items keeps it on.
        refreshLayout?.setEnableLoadMore(!adapter.isEmptyList() || !bean.list.isNullOrEmpty())
        // A false more flag marks no more data, which stops further load-more triggers.
        refreshLayout?.setNoMoreData(!bean.more)
    }

    private fun showList(bean: DynamicListResultBean) {
        // Every first page goes to setItems, and an empty one also shows the empty view, while
        // load-more uses addAllItems.
        adapter?.setItems(bean.list)
        if (bean.list.isNullOrEmpty()) {
            loadingManager?.showEmpty()
        }
    }

    private fun loadMoreDynamics(offset: Int) {
        val request =
            DynamicListRequest.create()
                .withOffset(offset)
                .setListener(object : SimpleModelRequestListener<DynamicListResultBean>() {
                    override fun onComplete(result: BizInfo<DynamicListResultBean>) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "getMoreDynamics:onResponse:data:" + result.data)
                        }
                        refreshLayout?.finishLoadMore(true)
                        // Empty data is routed to onFailure, which logs and calls
                        // finishLoadMore(false); offset is left unchanged, so the next load-more
                        // asks for the same page again.
                        val bean = result.data ?: run {
                            onFailure(-1, "", null)
                            return
                        }
                        this@DynamicFragment.offset = bean.offset
                        // Flags are updated before appending, so the enable check sees the adapter
                        // contents without the new page.
                        updateRefreshState(bean)
                        appendDynamics(bean)
                    }

                    override fun onFailure(errCode: Int, errMsg: String?, result: BizInfo<DynamicListResultBean>?) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "getMoreDynamics:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                        }
                        refreshLayout?.finishLoadMore(false)
                    }
                })

        request.executeJson()
    }

    private fun appendDynamics(bean: DynamicListResultBean?) {
        adapter?.addAllItems(bean?.list)
    }

    /**
     * Retry from the error view reloads from offset 0, replacing whatever the adapter holds.
     */
    override fun onRetry() {
        loadDynamics(0)
    }
}
