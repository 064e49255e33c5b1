/*
 * Shows the teen-mode live list as a single page with pull-to-refresh and no load-more.
 * loadTeenLives sends a request that has no paging or category parameters. Its onComplete treats a
 * null response or null data as a failure and otherwise replaces the adapter's items through
 * showTeenLives. The list loads when the view is created, on every onShowPage and on each
 * pull-to-refresh. Tapping an item opens TeenRoomActivity with the tapped model as its "data"
 * extra.
 */
package com.pelvevio.main.party.fragment

import android.content.Intent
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
import com.pelvevio.biz.feed.data.FeedLivesTeenResultInfo
import com.pelvevio.biz.feed.data.LiveFeedTeen
import com.pelvevio.main.party.adapter.PartyTeenAdapter
import com.pelvevio.teen.TeenRoomActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PartySubTeenFragment : BaseFragment(){

    private var refreshLayout: RefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var partyAdapter: PartyTeenAdapter? = null


    /**
     * Every call replaces the whole list, since there is no offset to continue from.
     */
    private fun loadTeenLives() {
        BizFeed.fetchTeenLives(object : ModelRequestListener<FeedLivesTeenResultInfo> {
            override fun onFailure(
                errCode: Int, errMsg: String?, response: BizInfo<FeedLivesTeenResultInfo>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(
                        PartyCategoryFragment.TAG,
                        "getLiveList:onFailure:errCode:" + errCode + " errMsg:" + errMsg
                    )
                }
                refreshLayout?.finishRefresh(false)
                // With an empty list, a failure shows the full error view; otherwise the items
                // stay and a toast appears. The empty errMsg that onComplete passes becomes the
                // network-unavailable string.
                if (partyAdapter?.isEmptyList() == true) {
                    loadingManager.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(
                        if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                    )
                }
            }

            override fun onComplete(response: BizInfo<FeedLivesTeenResultInfo>?) {
                // The refresh finishes as a success before the data is checked; a null result then
                // calls onFailure, which finishes it again as a failure.
                refreshLayout?.finishRefresh(true)
                if (response == null || response.data == null) {
                    onFailure(-1, "", null)
                    return
                }
                // Hiding the container comes before showTeenLives, which may show the empty view
                // again when the list is empty.
                loadingManager.hideContainer()

                showTeenLives(response.data)
            }

            override fun onSuccess(response: BizInfo<FeedLivesTeenResultInfo>?) {
                // empty
            }
        })
        // The loading view appears only when nothing is shown yet, so a refresh keeps the current
        // items on screen.
        if (partyAdapter?.isEmptyList() == true) {
            loadingManager.showLoading()
        }
    }

    private fun showTeenLives(data: FeedLivesTeenResultInfo?) {
        // setItems replaces the previous items, so an empty result leaves none behind the empty view.
        if (data == null || data.list.isNullOrEmpty()) {
            partyAdapter?.setItems(data?.list)
            loadingManager.showEmpty()
            return
        }
        partyAdapter?.setItems(data.list)
    }

    private val partyAdapterListener = object : PartyTeenAdapter.PartyAdapterListener {
        override fun onItemClick(model: LiveFeedTeen?) {
            // A null model does nothing, so no activity is started without data.
            model ?: return
            var context = context
            // When the fragment has no context, the context from BizUtils is used instead, so a
            // tap still has something to start the activity from.
            if (context == null) {
                context = BizUtils.getContext()
            }
            val intent = Intent(context, TeenRoomActivity::class.java)
            // The whole model is passed as the extra named "data", so putExtra needs LiveFeedTeen
            // to be Parcelable or Serializable for this to compile.
            intent.putExtra("data", model)
            context?.startActivity(intent)
        }
    }

    private val refreshListener = OnRefreshListener {
        loadTeenLives()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLoading(requireView().findViewById(R.id.feed_lives_container))
        refreshLayout = requireView().findViewById(R.id.sub_tab_pullrefresh)
        // Only a refresh listener is set, so this page never asks for more items.
        refreshLayout?.setOnRefreshListener(refreshListener)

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
        partyAdapter = PartyTeenAdapter()
        partyAdapter?.listener = partyAdapterListener
        recyclerView?.adapter = partyAdapter

        // initLoading has already run above, so the loadingManager calls inside loadTeenLives have
        // a container.
        loadTeenLives()
    }

    override fun onShowPage() {
        super.onShowPage()
        loadTeenLives()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_sub_tab, container, false)
    }


    companion object {
        const val TAG = "PartySubTeenFragment"
        /**
         * The arguments Bundle is left empty because this page needs no input.
         */
        fun newInstance(): PartySubTeenFragment {
            return PartySubTeenFragment().also {
                it.setArguments(Bundle())
            }
        }
    }
}
