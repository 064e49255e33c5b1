/*
 * Shows a paged, pull-to-refresh list of room search results for a keyword taken from the
 * launching intent. onCreate reads the keyword, wires the refresh layout and list, then searches
 * from offset 0. Pull-to-refresh and retry also restart from 0, while load-more sends the offset
 * the last response returned. Both request paths store the server's offset, wrap each room in a
 * list item and update whether more pages can be loaded. doSearch replaces the list and drives the
 * loading, empty and error views, while doSearchMore only appends.
 */
package com.pelvevio.main.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.pelvevio.main.search.bean.SearchResultRoomBean
import com.pelvevio.main.search.request.SearchRoomRequest
import com.pelvevio.utils.PartyUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SearchAllRoomActivity : BizBaseActivity(), LoadingManager.LoadingRetryCallback {

    companion object {
        const val TAG = "SearchAllUserActivity"

        /**
         * A null context falls back to BizUtils.getContext(). The keyword goes under the "keyword"
         * extra that onCreate reads, and a null or empty keyword makes the activity finish at
         * once.
         */
        fun start(context: Context?, keyword: String?) {
            val ctx = context ?: BizUtils.getContext()
            val intent = Intent(ctx, SearchAllRoomActivity::class.java)
            intent.putExtra("keyword", keyword)
            IntentUtils.startActivitySafely(ctx, intent)
        }
    }

    private var refreshLayout: RefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Paging cursor, copied from each successful response's offset and sent unchanged by
     * load-more. It starts at 0, so the first search in onCreate asks for the first page.
     */
    private var offset = 0

    // 加载提示布局
    private var loadingManager: LoadingManager? = null

    /**
     * Set once in onCreate and reused by refresh, load-more and retry. It is also stamped into
     * every result item.
     */
    private var keyword = ""

    private var adapter = SearchResultAdapter()

    /**
     * Section titles do nothing. A room click opens the room and a user click opens that user's
     * profile by uid, and a null model, room or user is ignored.
     */
    private val searchResultAdapterListener: SearchResultAdapter.SearchResultAdapterListener = object: SearchResultAdapter.SearchResultAdapterListener {
        override fun onSectionTitleClick(model: SearchResultItemBean?) {
            // ignore
        }
        override fun onRoomClick(model: SearchResultItemBean?) {
            model?.room?.let { room ->
                PartyUtils.jumpToRoom(this@SearchAllRoomActivity, room)
            }
        }
        override fun onUserClick(model: SearchResultItemBean?) {
            model?.user?.let { user ->
                UserDetailActivity.start(this@SearchAllRoomActivity, user.uid)
            }
        }
    }

    private val refreshListener: OnRefreshListener = object : OnRefreshListener {
        override fun onRefresh(refreshL: RefreshLayout) {
            doSearch(keyword, 0)
        }
    }

    private val loadMoreListener: OnLoadMoreListener = object : OnLoadMoreListener {
        override fun onLoadMore(refreshL: RefreshLayout) {
            doSearchMore(keyword, offset)
        }
    }

    /**
     * Load-more stays enabled while the adapter has items or this response brought some. For
     * example, an empty adapter plus an empty page disables it. In doSearch this runs after the
     * list is replaced, and in doSearchMore before items are appended, so isEmptyList sees
     * different states in each path.
     */
    private fun updateRefreshState(data: SearchResultRoomBean?) {
        data ?: return
        refreshLayout?.setEnableLoadMore(!adapter.isEmptyList() || !data.list.isNullOrEmpty())
        refreshLayout?.setNoMoreData(!data.more)
    }

    private fun doSearch(keyword: String, offset: Int) {
        val listener: SimpleModelRequestListener<SearchResultRoomBean> = object : SimpleModelRequestListener<SearchResultRoomBean>() {
            override fun onComplete(response: BizInfo<SearchResultRoomBean>) {
                if (BizUtils.debugEnabled) {
                    HLog.i("SearchActivity", "doSearch:onResponse:data:" + response.data)
                }
                // The refresh header and loading view are closed before the payload is checked. A
                // null payload is then passed to onFailure with code -1 and an empty message.
                refreshLayout?.finishRefresh(true)
                loadingManager?.hideContainer()
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // The server's offset is stored before the list is rebuilt so the next load-more
                // continues from this page.
                this@SearchAllRoomActivity.offset = data.offset
                setRoomResults(data)
                updateRefreshState(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<SearchResultRoomBean>?) {
                if (BizUtils.debugEnabled) {
                    HLog.i("SearchActivity", "doSearch:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishRefresh(false)
                // With nothing on screen, the full error view is shown, and its retry reaches
                // onRetry. Otherwise the current results stay and a toast shows the server
                // message, or network_unavailable when the message is null or empty.
                if (adapter.isEmptyList()) {
                    loadingManager?.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(if (errMsg.isNullOrEmpty()) {
                        StringUtils.getString(R.string.network_unavailable)
                    } else errMsg)
                }
            }
        }

        SearchRoomRequest.create()
            .withKeyword(keyword)
            .withOffset(offset)
            .setListener(listener)
            .send()

        // The full-screen loading view appears only when the list is empty. A refresh over
        // existing results relies on the pull header alone, and the callback hides the view again.
        if (adapter.isEmptyList()) {
            loadingManager?.showLoading()
        }
    }

    /**
     * Appends the next page. There is no loading view, and a failure only closes the footer and
     * leaves offset unchanged, so the next pull asks for the same page again.
     */
    private fun doSearchMore(keyword: String, offset: Int) {
        val listener: SimpleModelRequestListener<SearchResultRoomBean> = object : SimpleModelRequestListener<SearchResultRoomBean>() {
            override fun onComplete(response: BizInfo<SearchResultRoomBean>) {
                if (BizUtils.debugEnabled) {
                    HLog.i("SearchActivity", "doSearchMore:onResponse:data:" + response.data)
                }
                refreshLayout?.finishLoadMore(true)
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                this@SearchAllRoomActivity.offset = data.offset
                // Runs before addRoomItems, so the empty check reflects the items already shown.
                updateRefreshState(data)
                addRoomItems(data)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<SearchResultRoomBean>?) {
                if (BizUtils.debugEnabled) {
                    HLog.i("SearchActivity", "doSearchMore:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                refreshLayout?.finishLoadMore(false)
            }
        }

        SearchRoomRequest.create()
            .withKeyword(keyword)
            .withOffset(offset)
            .setListener(listener)
            .send()
    }

    /**
     * Builds one item per room, using the same type value and keyword as setRoomResults. A null or
     * empty page appends an empty list.
     */
    private fun addRoomItems(data: SearchResultRoomBean) {
        val list: MutableList<SearchResultItemBean> = ArrayList()
        val feeds = data.list
        if (!feeds.isNullOrEmpty()) {
            for (feed in feeds) {
                val item = SearchResultItemBean()
                item.type = 2
                item.keywords = keyword
                item.room = feed
                list.add(item)
            }
        }
        adapter.addAllItems(list)
    }

    /**
     * Replaces the whole list with this page's rooms.
     */
    private fun setRoomResults(data: SearchResultRoomBean) {
        val list = data.list
        // An empty result clears the list, shows the empty view and returns.
        if (list.isNullOrEmpty()) {
            adapter.setItems(ArrayList<SearchResultItemBean>())
            loadingManager?.showEmpty()
            return
        }

        val itemList: MutableList<SearchResultItemBean> = ArrayList()
        for (feed in list) {
            val item = SearchResultItemBean()
            item.type = 2
            item.keywords = keyword
            item.room = feed
            itemList.add(item)
        }
        adapter.setItems(itemList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_all)

        setupLoading(findViewById<ViewGroup>(R.id.search_result_container))

        // A missing keyword finishes the activity and returns before the list or listeners are
        // wired, so no request is sent.
        keyword = if (!intent?.getStringExtra("keyword").isNullOrEmpty()) {
            intent.getStringExtra("keyword") ?: ""
        } else {
            finish()
            return
        }

        findViewById<TopBarView>(R.id.top_bar)?.apply {
            setTitle(R.string.search_all_title)
        }

        // The view with this id must implement RefreshLayout, or the cast throws.
        refreshLayout = findViewById<View>(R.id.search_pullrefresh) as RefreshLayout?
        refreshLayout?.run {
            setOnRefreshListener(refreshListener)
            setOnLoadMoreListener(loadMoreListener)
        }
        recyclerView = findViewById(R.id.rv_search_result)
        // A vertical linear layout despite the variable name. The decoration is given zero for all
        // four values.
        val gridLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        adapter?.listener = searchResultAdapterListener
        recyclerView?.adapter = adapter

        doSearch(keyword, offset)
    }

    /**
     * Passes the activity itself as the retry callback, so the error view's retry calls onRetry.
     */
    fun setupLoading(root: ViewGroup?) {
        loadingManager = LoadingManager(root, this)
    }

    /**
     * Uses a top margin of 0. Like setupLoadingManager, it replaces whatever loading manager was
     * created before.
     */
    fun setupLoadingWithCallback(root: ViewGroup, retryCallback: LoadingManager.LoadingRetryCallback) {
        setupLoadingManager(root, retryCallback, 0)
    }

    fun setupLoadingManager(
        root: ViewGroup,
        retryCallback: LoadingManager.LoadingRetryCallback,
        marginTop: Int
    ) {
        loadingManager = LoadingManager(root, retryCallback, marginTop)
    }

    /**
     * Restarts from the first page with the current keyword.
     */
    override fun onRetry() {
        doSearch(keyword, 0)
    }
}
