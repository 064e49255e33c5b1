/*
 * Shows a paged list of lives for one sub-category, with pull-to-refresh and load-more.
 * loadFirstPage requests from offset 0 and replaces the adapter's items. loadMorePage requests
 * from nextOffset and appends only items whose liveid is not already shown. Results are handled in
 * onComplete, which treats a null response or null data as a failure, stores the server's offset
 * in nextOffset and calls updateLoadState to set the load-more flags. The first page is requested
 * when the view is created and again on every onShowPage.
 */
package com.pelvevio.main.party.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.lib.utils.HLog
import com.pelvevio.biz.feed.BizFeed
import com.pelvevio.biz.feed.data.FeedCategorySubInfo
import com.pelvevio.biz.feed.data.FeedLivesResultInfo
import com.pelvevio.biz.feed.data.LiveFeed
import com.pelvevio.main.party.adapter.PartyAdapter
import com.pelvevio.utils.PartyUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PartySubFragment : BaseFragment() {

    private var refreshLayout: RefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var partyAdapter: PartyAdapter? = null

    private var subCategory: FeedCategorySubInfo? = null
    /**
     * The next load-more offset is copied from each response's offset field and never computed
     * here. For example, a first page that returns offset 15 makes the next load-more request
     * start at 15.
     */
    private var nextOffset: Int = 0

    private val refreshListener = OnRefreshListener {
        loadFirstPage()
    }

    private val loadMoreListener = OnLoadMoreListener {
        loadMorePage(nextOffset)
    }

    private fun loadFirstPage() {
        // Without a sub-category nothing is requested, and this return also skips the loading view
        // below.
        if (subCategory == null) {
            return
        }
        requestLives(0, object : ModelRequestListener<FeedLivesResultInfo> {
            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<FeedLivesResultInfo>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        PartyCategoryFragment.TAG,
                        "getLiveList:onFailure:errCode:" + errCode + " errMsg:" + errMsg
                    )
                }
                refreshLayout?.finishRefresh(false)
                // With nothing on screen, a failure replaces the list with the full error view;
                // otherwise the items stay and a toast appears. An empty errMsg, as passed from
                // onComplete, shows the network-unavailable string instead.
                if (partyAdapter?.isEmptyList() == true) {
                    loadingManager.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(
                        if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                    )
                }
            }

            override fun onComplete(response: BizInfo<FeedLivesResultInfo>?) {
                // The refresh is finished as a success before the data is checked, so a null
                // result then finishes it again as a failure through onFailure.
                refreshLayout?.finishRefresh(true)
                if (response == null || response.data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // The container is hidden before showLives, which can show the empty view again
                // when the page has no items.
                loadingManager.hideContainer()
                nextOffset = response.data.offset
                showLives(response.data)
                updateLoadState(response.data)
            }

            // All result handling is in onComplete; this callback is left empty.
            override fun onSuccess(response: BizInfo<FeedLivesResultInfo>?) {
                // empty
            }
        })
        // The loading view is shown only while the adapter holds nothing, so a pull-to-refresh
        // over existing items keeps them visible.
        if (partyAdapter?.isEmptyList() == true) {
            loadingManager.showLoading()
        }
    }

    private fun loadMorePage(offset: Int) {
        if (subCategory == null) {
            return
        }
        requestLives(offset, object : ModelRequestListener<FeedLivesResultInfo> {
            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<FeedLivesResultInfo>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        PartyCategoryFragment.TAG, "getMoreLiveList:onFailure:errCode:" + errCode + " errMsg:" + errMsg
                    )
                }
                refreshLayout?.finishLoadMore(false)
            }

            override fun onComplete(response: BizInfo<FeedLivesResultInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        TAG, "getMoreLiveList:onResponse:data:" + response?.data
                    )
                }
                // The same finish-then-check order as the first page: a null result is reported as
                // a failed load-more after first finishing as a success.
                refreshLayout?.finishLoadMore(true)
                if (response == null || response.data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // updateLoadState runs before this page is appended, so the adapter-empty check in
                // it sees only earlier items; a non-empty page enables load-more anyway.
                nextOffset = response.data.offset
                updateLoadState(response.data)
                // A null list leaves the adapter unchanged, though nextOffset and the load flags
                // are still updated.
                response.data.list?.let {
                    appendItems(it)
                }
            }

            override fun onSuccess(response: BizInfo<FeedLivesResultInfo>?) {
                // empty
            }
        })
    }

    /**
     * The flag passed to setEnableLoadMore is false only when both the adapter and this page are empty. The
     * no-more state follows hasMore().
     */
    private fun updateLoadState(data: FeedLivesResultInfo?) {
        if (data == null) return
        refreshLayout?.also {
            it.setEnableLoadMore(partyAdapter?.isEmptyList() != true || !data.list.isNullOrEmpty())
        }
        refreshLayout?.setNoMoreData(!data.hasMore())
    }

    /**
     * Removes entries from the given list in place and returns that same list. If the adapter has
     * no items or the page is empty, the list comes back untouched. For example, with liveids a
     * and b on screen, a page of a and c returns just c.
     */
    private fun filterDuplicates(anchors: ArrayList<LiveFeed>?): ArrayList<LiveFeed>? {
        val items = partyAdapter?.getItems()
        if (items == null) {
            return anchors
        }
        if (items.isEmpty() || anchors.isNullOrEmpty()) {
            return anchors
        }
        val removeItems = ArrayList<LiveFeed>()
        for (model in anchors) {
            if (containsLive(model, items)) {
                removeItems.add(model)
            }
        }
        anchors.removeAll(removeItems)
        return anchors
    }

    /**
     * Matches by liveid with TextUtils.equals, so two null liveids count as equal. Each check
     * scans the whole adapter list.
     */
    private fun containsLive(anchor: LiveFeed?, anchors: List<LiveFeed>?): Boolean {
        if (anchors.isNullOrEmpty() || anchor == null) return false
        anchors.forEach { a ->
            if (TextUtils.equals(a.liveid, anchor.liveid)) {
                return true
            }
        }
        return false
    }

    private fun showLives(data: FeedLivesResultInfo?) {
        // An empty page clears the adapter too, so no earlier items stay behind the empty view.
        if (data == null || data.list.isNullOrEmpty()) {
            partyAdapter?.setItems(data?.list)
            loadingManager.showEmpty()
            return
        }
        partyAdapter?.setItems(data.list)
    }

    private val partyAdapterListener = object : PartyAdapter.PartyAdapterListener {
        override fun onItemClick(model: LiveFeed?) {
            PartyUtils.jumpToRoom(activity, model)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLoading runs before loadFirstPage, which calls into loadingManager.
        initLoading(requireView().findViewById(R.id.feed_lives_container))
        refreshLayout = requireView().findViewById(R.id.sub_tab_pullrefresh)
        refreshLayout?.setOnRefreshListener(refreshListener)
        refreshLayout?.setOnLoadMoreListener(loadMoreListener)
        recyclerView = requireView().findViewById(R.id.rv_tab_items)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView?.addItemDecoration(
            GridItemDecoration(
                0,
                0,
                0,
                DisplayUtils.dpToPx(activity, 16f)
            )
        )
        partyAdapter = PartyAdapter()
        partyAdapter?.listener = partyAdapterListener
        recyclerView?.adapter = partyAdapter


        loadFirstPage()
    }

    override fun onShowPage() {
        super.onShowPage()
        // Each time the page is shown, it reloads from offset 0, and the result replaces the list
        // rather than being added to it.
        loadFirstPage()
    }

    private fun appendItems(appendItems: ArrayList<LiveFeed>) {
        // Duplicates are removed before adding, so a shifting feed does not show the same live
        // twice across pages.
        partyAdapter?.addAllItems(filterDuplicates(appendItems))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_sub_tab, container, false)
    }

    /**
     * pid and cat_id are only nullable here in type, because both callers return early when
     * subCategory is null.
     */
    private fun requestLives(offset: Int, listenr: ModelRequestListener<FeedLivesResultInfo>) {
        BizFeed.fetchLives(
            subCategory?.pid,
            subCategory?.cat_id,
            offset,
            PAGE_SIZE,
            listenr
        )
    }

    companion object {
        const val TAG = "PartySubFragment"

        /**
         * The number of items asked for per request; where the next page starts comes from the
         * response's offset, not from this size.
         */
        private const val PAGE_SIZE = 15

        fun newInstance(subCategory: FeedCategorySubInfo?): PartySubFragment {
            return PartySubFragment().also {
                it.subCategory = subCategory
                it.setArguments(Bundle())
            }
        }
    }
}
