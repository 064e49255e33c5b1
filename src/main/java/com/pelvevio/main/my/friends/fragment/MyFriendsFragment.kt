/*
 * Shows one of two user lists, chosen by the friends_type argument: FOLLOWERS_TAB uses the
 * followers request, and any other value uses the followings request. loadFriends(0) replaces the
 * list and ends a refresh. Any other offset appends a page and ends a load-more, using the offset
 * taken from the previous successful reply. One listener built per call handles both outcomes. It
 * checks binding first, so a reply that arrives after onDestroyView changes nothing. The loading
 * manager shows the loading, error or empty state whenever the list has no rows to show.
 */
package com.pelvevio.main.my.friends.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.user.data.BizUserFollowersResultInfo
import com.fentavex.biz.user.request.BizUserFollowersRequest
import com.fentavex.biz.user.request.BizUserFollowingsRequest
import com.fentavex.hualian.databinding.FragmentMyFriendsTabBinding
import com.pelvevio.main.my.friends.MyFriendsActivity
import com.pelvevio.main.my.friends.adapter.MyFriendsAdapter

/**
 * 我的关注 / 我的粉丝列表，每页 20 条。下拉从 0 重新拉取，上拉从服务端返回的 offset 继续
 */
class MyFriendsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Null means there is no view, and the
     * request callbacks check it before touching the UI.
     */
    private var binding: FragmentMyFriendsTabBinding? = null
    private val friendsAdapter = MyFriendsAdapter()
    private var friendsType = MyFriendsActivity.FOLLOWINGS_TAB
    /**
     * The offset returned by the last successful page, which load-more requests next. A refresh
     * changes it only once that refresh succeeds.
     */
    private var nextOffset = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the argument or the whole arguments bundle is missing, this falls back to
        // FOLLOWINGS_TAB.
        friendsType = arguments?.getInt(KEY_FRIENDS_TYPE, MyFriendsActivity.FOLLOWINGS_TAB) ?: MyFriendsActivity.FOLLOWINGS_TAB
        binding = FragmentMyFriendsTabBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = binding ?: return
        initLoading(vb.container)
        vb.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        vb.recyclerView.adapter = friendsAdapter
        vb.refreshLayout.setOnRefreshListener { loadFriends(0) }
        vb.refreshLayout.setOnLoadMoreListener { loadFriends(nextOffset) }
        // The first page loads under the full loading state rather than the pull-to-refresh
        // spinner.
        loadingManager.showLoading()
        loadFriends(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRetry() {
        loadingManager.showLoading()
        loadFriends(0)
    }

    private fun loadFriends(offset: Int) {
        val listener = object : ModelRequestListener<BizUserFollowersResultInfo> {
            override fun onSuccess(info: BizInfo<BizUserFollowersResultInfo>?) {
            }

            override fun onFailure(errno: Int, errmsg: String?, response: BizInfo<BizUserFollowersResultInfo>?) {
                if (binding == null) return
                finishLoading(offset, false)
                // When the list is empty, a failure replaces it with the error state, from which
                // onRetry reloads page 0. When rows are already shown, they stay and only a toast
                // appears. The toast uses errmsg, or the network message when errmsg is empty.
                if (friendsAdapter.isEmptyList()) {
                    loadingManager.showDefaultError()
                } else {
                    ToastUtils.showShortToastApp(
                        if (TextUtils.isEmpty(errmsg)) StringUtils.getString(R.string.network_unavailable) else errmsg
                    )
                }
            }

            override fun onComplete(response: BizInfo<BizUserFollowersResultInfo>?) {
                if (binding == null) return
                val data = response?.data
                if (data == null) {
                    // A reply without data is treated as a failure with an empty message, so any
                    // toast falls back to the network-unavailable text.
                    onFailure(-1, "", null)
                    return
                }
                finishLoading(offset, true)
                // Example: a first page whose reply carries offset 20 sets nextOffset to 20, and
                // the next load-more asks for offset 20.
                nextOffset = data.offset
                // Once hasMore is false, the layout reports no more data and further load-more
                // stops.
                binding?.refreshLayout?.setNoMoreData(!data.hasMore())
                val users = data.users ?: ArrayList()
                // Offset 0 means the first load or a refresh, so the list is replaced. Any other
                // offset appends the page.
                if (offset == 0) {
                    friendsAdapter.setItems(users)
                } else {
                    friendsAdapter.addAllItems(users)
                }
                if (friendsAdapter.isEmptyList()) {
                    loadingManager.showEmpty()
                } else {
                    loadingManager.hideContainer()
                }
            }
        }
        if (friendsType == MyFriendsActivity.FOLLOWERS_TAB) {
            BizUserFollowersRequest.create().withOffset(offset).setListener(listener).executeJson()
        } else {
            BizUserFollowingsRequest.create().withOffset(offset).setListener(listener).executeJson()
        }
    }

    /**
     * The offset tells which gesture started the request: 0 ends the refresh header, and any other
     * value ends load-more.
     */
    private fun finishLoading(offset: Int, success: Boolean) {
        if (offset == 0) {
            binding?.refreshLayout?.finishRefresh(success)
        } else {
            binding?.refreshLayout?.finishLoadMore(success)
        }
    }

    companion object {
        private const val KEY_FRIENDS_TYPE = "friends_type"

        /**
         * The type travels in the arguments, so it survives fragment recreation. onCreateView
         * reads it back.
         */
        fun newInstance(friendsType: Int): MyFriendsFragment {
            val fragment = MyFriendsFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_FRIENDS_TYPE, friendsType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
