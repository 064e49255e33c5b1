/*
 * Shows a paged list of users matching the keyword passed in the "keyword" intent extra, and
 * closes at once when that keyword is empty. The first page is loaded on creation, on
 * pull-to-refresh and on retry, always from offset 0. Load more sends the offset returned by the
 * last successful response, which is kept in the shared offset field. Both paths store the offset
 * and update the refresh footer before touching the adapter. The first page replaces the items or
 * shows the empty view, and later pages are appended. Each user is wrapped in a
 * SearchResultItemBean of type 5 that carries the keyword.
 */
package com.pelvevio.main.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.LoadingManager
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.lib.utils.HLog
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.main.my.UserDetailActivity
import com.pelvevio.main.search.adapter.SearchResultAdapter
import com.pelvevio.main.search.bean.SearchResultItemBean
import com.pelvevio.main.search.bean.SearchResultUserBean
import com.pelvevio.main.search.request.SearchUserRequest
import com.pelvevio.utils.PartyUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SearchAllUserActivity : BizBaseActivity(), LoadingManager.LoadingRetryCallback {

    /**
     * Offset from the latest successful response, sent by the next load-more request; it starts at
     * 0, so the search in onCreate begins at the first page.
     */
    var offset = 0
    var refreshLayout: RefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var loadingManager: LoadingManager? = null

    private var keyword: String? = ""   // search key word
    var adapter = SearchResultAdapter()

    companion object {

        const val TAG: String = "SearchAllUserActivity"

        // A null context falls back to BizUtils.getContext(); onCreate reads the keyword back
        // under the same "keyword" key.
        fun start(context: Context?, keyword: String?) {
            var context = context
            if (context == null) {
                context = BizUtils.getContext()
            }
            val intent = Intent(context, SearchAllUserActivity::class.java)
            intent.putExtra("keyword", keyword)
            IntentUtils.startActivitySafely(context, intent)
        }
    }

    /**
     * A user item opens the detail screen by uid and a room item opens the room; items missing
     * that user or room are ignored, and section title clicks do nothing.
     */
    val adapterListener: SearchResultAdapter.SearchResultAdapterListener =
        object : SearchResultAdapter.SearchResultAdapterListener {
            override fun onUserClick(model: SearchResultItemBean?) {
                if (model?.user == null) {
                    return
                }
                val user = model.user
                UserDetailActivity.start(this@SearchAllUserActivity, user?.uid)
            }

            override fun onRoomClick(model: SearchResultItemBean?) {
                if (model?.room == null) {
                    return
                }
                PartyUtils.jumpToRoom(this@SearchAllUserActivity, model.room)
            }

            override fun onSectionTitleClick(model: SearchResultItemBean?) {

            }
        }

    // load more stays enabled unless the list is still empty and this page brought no users
    fun applyRefreshState(data: SearchResultUserBean?) {
        if (data == null) {
            return
        }
        // For example, an empty adapter with an empty page disables load more, while 20 shown
        // items with an empty page keep it enabled; data.more set to false marks the footer as
        // having no more data.
        refreshLayout?.setEnableLoadMore((!adapter.isEmptyList() || !data.list.isNullOrEmpty()))
        refreshLayout?.setNoMoreData(!data.more)
    }

    /**
     * Builds the same type-5 items as refreshUsers but adds them after the existing ones; a null
     * or empty list adds nothing.
     */
    fun appendUsers(user: SearchResultUserBean) {
        val items = ArrayList<SearchResultItemBean>()
        if (!user.list.isNullOrEmpty()) {
            for (info in user.list!!) {
                val userItem = SearchResultItemBean()
                userItem.type = 5
                userItem.keywords = keyword
                userItem.user = info
                items.add(userItem)
            }
        }
        adapter.addAllItems(items)
    }

    val refreshListener =
        OnRefreshListener {
            search(keyword, 0)
        }

    /**
     * Passes the stored offset rather than 0, so the next page continues where the last response
     * ended.
     */
    val loadMoreListener = OnLoadMoreListener {
        searchMore(keyword, offset)
    }

    /**
     * An empty or null page shows the empty view and returns without calling setItems, so the
     * adapter keeps whatever it held before.
     */
    fun refreshUsers(user: SearchResultUserBean) {
        if (user.list.isNullOrEmpty()){
            loadingManager?.showEmpty()
            return
        }
        var tempList = arrayListOf<SearchResultItemBean>()
        if (!user.list.isNullOrEmpty()) {
            for (info in user.list!!) {
                val userItem = SearchResultItemBean()
                userItem.type = 5
                userItem.keywords = keyword
                userItem.user = info
                tempList.add(userItem)
            }
        }
        adapter.setItems(tempList)
    }

    /**
     * On success this stops the refresh indicator and hides the loading container before checking
     * the data, so a null body arrives at onFailure with those views already cleared.
     */
    private fun search(keyword: String?, offset: Int) {

        SearchUserRequest.create().withKeyword(keyword).withOffset(offset)
            .setListener(object : SimpleModelRequestListener<SearchResultUserBean>() {
                override fun onComplete(response: BizInfo<SearchResultUserBean>) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i("SearchActivity", "doSearch:onResponse:data:" + response.data)
                    }

                    refreshLayout?.finishRefresh(true)
                    loadingManager?.hideContainer()

                    val data = response.data
                    if (data == null) {
                        // The error message is empty, so with items on screen the toast shows the
                        // network_unavailable text; with an empty list the default error view
                        // appears instead.
                        onFailure(-1, "", null)
                        return
                    }

                    this@SearchAllUserActivity.offset = data.offset
                    applyRefreshState(data)
                    refreshUsers(data)
                }

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<SearchResultUserBean>?) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i("SearchActivity", "doSearch:onFailure:errCode:$errCode errMsg:$errMsg")
                    }

                    refreshLayout?.finishRefresh(false)
                    if (adapter.isEmptyList()) {
                        loadingManager?.showDefaultError()
                    } else {
                        ToastUtils.showShortToastApp(if(TextUtils.isEmpty(errMsg))StringUtils.getString(R.string.network_unavailable) else errMsg )
                    }

                }
            })
            .send()

        // The full-page loading view is only used while the list is empty, so refreshing a filled
        // list keeps its items visible behind the pull indicator.
        if (adapter.isEmptyList()) {
            loadingManager?.showLoading()
        }
    }

    /**
     * A failed page, or a null body routed to onFailure, only stops the load-more indicator; the
     * list and offset stay as they were, so the next load more retries the same offset.
     */
    private fun searchMore(keyword: String?, offset: Int) {
        SearchUserRequest.create().withKeyword(keyword).withOffset(offset)
            .setListener(object : SimpleModelRequestListener<SearchResultUserBean>() {
                override fun onComplete(response: BizInfo<SearchResultUserBean>) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i("SearchActivity", "doSearchMore:onResponse:data:" + response.data)
                    }

                    refreshLayout?.finishLoadMore(true)

                    val data = response.data
                    if (data == null) {
                        onFailure(-1, "", null)
                        return
                    }

                    this@SearchAllUserActivity.offset = data.offset
                    // Runs before appendUsers, so adapter.isEmptyList() inside applyRefreshState still
                    // reflects the list without this page.
                    applyRefreshState(data)

                    appendUsers(data)
                }

                override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<SearchResultUserBean>?) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i("SearchActivity", "doSearchMore:onFailure:errCode:$errCode errMsg:$errMsg")
                    }

                    refreshLayout?.finishLoadMore(false)
                }
            })
            .send()
    }

    /**
     * The loading manager is created before the keyword check and needs the container view, so the
     * layout must be set first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_all)
        initLoadingManager(findViewById(R.id.search_result_container))
        keyword = intent?.getStringExtra("keyword")
        // A missing or empty keyword finishes the activity before any listener, adapter or request
        // is set up.
        if (TextUtils.isEmpty(keyword)) {
            finish()
            return
        }
        val topBarView = findViewById<TopBarView>(R.id.top_bar)
        topBarView?.setTitle(R.string.search_all_title)
        refreshLayout = findViewById<View>(R.id.search_pullrefresh) as RefreshLayout?
        refreshLayout?.setOnRefreshListener(refreshListener) //下拉刷新
        refreshLayout?.setOnLoadMoreListener(loadMoreListener) //加载更多
        //设置数据列表为线性
        recyclerView = findViewById(R.id.rv_search_result)
        recyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        recyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        adapter.listener = adapterListener
        recyclerView?.setAdapter(adapter)
        // The listeners and adapter are attached before the first request, so its response always
        // has a target; offset is still 0 here.
        search(keyword, offset)
    }

    /**
     * Called by the LoadingManager that initLoadingManager creates with this activity as its
     * callback, and restarts the search from offset 0.
     */
    override fun onRetry() {
        search(keyword, 0)
    }

    fun initLoadingManager(root: ViewGroup?) {
        loadingManager = LoadingManager(root, this)
    }

    /**
     * Delegates to initLoadingManagerWithMargin with a top margin of 0 and a caller-chosen retry
     * callback instead of this activity.
     */
    fun initLoadingManagerWithCallback(root: ViewGroup?, retryCallback: LoadingManager.LoadingRetryCallback?) {
        initLoadingManagerWithMargin(root, retryCallback, 0)
    }

    /**
     * Replaces any existing loadingManager, so the last of these initializers to be called decides
     * which callback handles retry.
     */
    fun initLoadingManagerWithMargin(root: ViewGroup?, retryCallback: LoadingManager.LoadingRetryCallback?, marginTop: Int) {
        loadingManager = LoadingManager(root, retryCallback, marginTop)
    }
}
