/*
 * Shows a tabbed pager of feed categories loaded from the server, along with buttons for creating
 * a room, publishing a post and searching. onViewCreated wires the views, then loadCategories
 * picks the teen or normal category request, and setupTabs turns the result into one child
 * fragment per category. refreshUi runs on view creation, hide, resume and every page change, and
 * hands off to refreshTeenMode, which reloads categories when teen mode flips and sets the
 * visibility of the three buttons. isDynamicTab, set on page changes, decides whether the
 * create-room button or the publish button may show. handleActivityResult is public rather than an
 * override, so publish results reach it only when a caller forwards them.
 */
package com.pelvevio.main.party

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.DynamicRefreshEvent
import com.fentavex.biz.base.jump.RoomJumpBuilder
import com.fentavex.biz.base.request.ModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.BasePagerAdapter
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.widget.tabstrip.CustomPagerSlidingTabStrip
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.analyze.EventAgentWrapper
import com.pelvevio.biz.feed.BizFeed
import com.pelvevio.biz.feed.data.FeedCategoryInfo
import com.pelvevio.biz.feed.request.BizFeedTeenCategoryRequest
import com.pelvevio.dynamic.DynamicFragment
import com.pelvevio.dynamic.PublishDynamicActivity
import com.pelvevio.main.party.fragment.PartyCategoryFragment
import com.pelvevio.main.search.SearchActivity
import com.pelvevio.manager.EventBusManager
import com.pelvevio.room.create.CreateRoomActivity
import com.pelvevio.room.dialog.CreateRoomVerifyTipDialog
import com.pelvevio.teen.TeenManager

class PartyFragment : BaseFragment(), View.OnClickListener {

    private var tabStrip: CustomPagerSlidingTabStrip? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: BasePagerAdapter? = null
    private var createRoomButton: ImageView? = null
    private var publishButton: ImageView? = null
    private var searchButton: ImageView? = null
    /**
     * The last list given to setupTabs, which is passed on to CreateRoomActivity; it stays null
     * until a load succeeds.
     */
    private var categories: ArrayList<FeedCategoryInfo>? = null
    /**
     * Only onPageSelected updates this, so it stays false for the page shown first until the user
     * changes page.
     */
    private var isDynamicTab = false
    private var verifyDialog: CreateRoomVerifyTipDialog? = null
    /**
     * Teen state seen at the previous refreshTeenMode; because it starts false, teen mode already
     * on at the first refresh counts as a change.
     */
    private var lastTeenMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_main_party, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLoading(findView(R.id.party_container))
        loadingManager?.setBackgroundColor(DisplayUtils.getColor(R.color.app_theme_color))

        tabStrip = findView(R.id.pager_tabstrip_category)
        viewPager = findView(R.id.vp_category)
        pagerAdapter = BasePagerAdapter(childFragmentManager)

        createRoomButton = (findView(R.id.img_create_room) as ImageView?)?.apply {
            setOnClickListener(this@PartyFragment)
        }
        publishButton = (findView(R.id.img_publish_dynamic) as ImageView?)?.apply {
            setOnClickListener(this@PartyFragment)
        }
        searchButton = (findView(R.id.img_search) as ImageView?)?.apply {
            setOnClickListener(this@PartyFragment)
        }

        // When teen mode is already on, the refreshUi call below sees a change from the initial
        // false and calls onRetry, so the category request is issued a second time.
        loadCategories()
        refreshUi()
    }

    override fun onHidePage() {
        super.onHidePage()
        refreshUi()
    }

    /**
     * Visible only when auth exists with create permission and the dynamic tab is not selected;
     * for example, permitted auth with isDynamicTab true still gives GONE. A null auth triggers a
     * fetch and leaves the button hidden until a later refresh.
     */
    fun updateCreateButton() {
        val auth = BizUser.getInstance().personalRoomAuth
        val visible = auth != null && auth.haveCreatePermission()
        createRoomButton?.visibility = if (!visible || isDynamicTab) View.GONE else View.VISIBLE
        if (auth == null) {
            BizUser.getInstance().requestPersonalRoomAuth()
        }
    }

    /**
     * Mirror of updateCreateButton: this one needs the dynamic tab, that one needs any other tab,
     * so at most one of the two is visible.
     */
    private fun updatePublishButton() {
        val visible = BizUser.getInstance().hasFeedPermission()
        publishButton?.visibility = if (!visible || !isDynamicTab) View.GONE else View.VISIBLE
    }

    private fun loadCategories() {
        // Requires initLoading to have run in onViewCreated; without a loading manager nothing is
        // requested.
        if (loadingManager == null) return

        if (TeenManager.getInstance().isTeenModeOpened()) {
            loadTeenCategories()
            return
        }

        // Results are handled in onComplete; null or empty data is routed to onFailure with -1,
        // which shows the default error screen, from which onRetry reloads.
        BizFeed.fetchCategories(object : ModelRequestListener<ArrayList<FeedCategoryInfo>> {
            override fun onSuccess(response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
            }

            override fun onComplete(response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
                val result = response?.data
                if (result != null && result.isNotEmpty()) {
                    loadingManager?.hideContainer()
                    setupTabs(result)
                } else {
                    onFailure(-1, "", null)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
                loadingManager?.showDefaultError()
            }
        })
        loadingManager?.showLoading()
    }

    /**
     * Same result handling as the normal path, but uses the teen category request.
     */
    private fun loadTeenCategories() {
        val listener = object : ModelRequestListener<ArrayList<FeedCategoryInfo>> {
            override fun onSuccess(response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
            }

            override fun onComplete(response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
                val result = response?.data
                if (result != null && result.isNotEmpty()) {
                    loadingManager?.hideContainer()
                    setupTabs(result)
                } else {
                    onFailure(-1, "", null)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<ArrayList<FeedCategoryInfo>>?) {
                loadingManager?.showDefaultError()
            }
        }
        BizFeedTeenCategoryRequest.create().setListener(listener).executeJson()
        loadingManager?.showLoading()
    }

    /**
     * titles, fragments and tabs are built in the same order, so index i refers to the same
     * category in all three, which onPageSelected depends on.
     */
    private fun setupTabs(tabs: ArrayList<FeedCategoryInfo>) {
        this.categories = tabs
        if (tabs.isEmpty()) {
            loadingManager?.showEmpty()
            return
        }

        val titles = ArrayList<String>()
        val fragments = ArrayList<BaseFragment>()
        for (tab in tabs) {
            titles.add(tab.cat_name)
            // "999999" is the category id of the dynamic feed tab
            if ("999999" == tab.cat_id) {
                fragments.add(DynamicFragment.create())
            } else {
                fragments.add(PartyCategoryFragment.newInstance(tab))
            }
        }

        pagerAdapter?.setTitles(titles)
        pagerAdapter?.fragments = fragments
        viewPager?.adapter = pagerAdapter
        tabStrip?.viewPager = viewPager
        tabStrip?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Selecting a page whose category carries the dynamic id sets the flag, after
                // which refreshUi hides the create button and shows publish if permitted.
                isDynamicTab = "999999" == tabs[position].cat_id
                refreshUi()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun refreshUi() {
        refreshTeenMode()
    }

    /**
     * Closing the verify dialog is the only action taken when the user quits it.
     */
    private val verifyTipListener = object : CreateRoomVerifyTipDialog.VerifyListener {
        override fun onQuit() {
            dismissVerifyDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // The verify dialog is shown only to unauthed users, so it is closed once the user comes
        // back authed.
        if (BizUtils.isUserAuthed()) {
            dismissVerifyDialog()
        }
        refreshUi()
    }

    override fun onRetry() {
        super.onRetry()
        loadCategories()
    }

    /**
     * A change of teen state since the last call triggers onRetry, so the tabs are rebuilt from
     * the matching request. Teen mode hides all three buttons; otherwise search shows and the
     * other two follow their permission checks.
     */
    private fun refreshTeenMode() {
        val isTeen = TeenManager.getInstance().isTeenModeOpened()
        if (lastTeenMode != isTeen) {
            onRetry()
        }
        lastTeenMode = isTeen
        if (isTeen) {
            searchButton?.visibility = View.GONE
            createRoomButton?.visibility = View.GONE
            publishButton?.visibility = View.GONE
        } else {
            searchButton?.visibility = View.VISIBLE
            updateCreateButton()
            updatePublishButton()
        }
    }

    /**
     * The dialog is created once and reused, and show is skipped while it is already on screen.
     */
    private fun showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = CreateRoomVerifyTipDialog.create(activity)
            verifyDialog?.verifyListener = verifyTipListener
        }
        if (verifyDialog?.isShowing != true) {
            verifyDialog?.show()
        }
    }

    private fun dismissVerifyDialog() {
        verifyDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view returns without tracking or navigating.
        when (v?.id ?: return) {
            R.id.img_create_room -> {
                EventAgentWrapper.trackEventWithData(
                    context, "click_buildroom_build",
                    Pair("buildroom_place", "\u53d1\u73b0\u9875")
                )
                // Unauthed users get the verify dialog. For authed users with room data, the app
                // jumps to the existing room by live_id; without room data, it opens room creation
                // with the loaded categories. When auth itself is null, nothing happens.
                if (!BizUtils.isUserAuthed()) {
                    showVerifyDialog()
                } else {
                    val auth = BizUser.getInstance().personalRoomAuth
                    if (auth != null) {
                        if (auth.data != null) {
                            RoomJumpBuilder.create(auth.data?.live_id).start()
                        } else {
                            CreateRoomActivity.launch(activity, categories)
                        }
                    }
                }
            }
            R.id.img_publish_dynamic -> {
                EventAgentWrapper.trackEventWithData(
                    activity,
                    "click_post_create"
                )
                // 101: request code of the publish screen, handled in handleActivityResult
                PublishDynamicActivity.startForResult(activity, 101)
            }
            // Search opens without any teen or auth check, since the button is hidden in teen
            // mode.
            R.id.img_search -> SearchActivity.start(activity)
        }
    }

    /**
     * Non-OK results are ignored; an OK result for the publish request posts a DynamicRefreshEvent
     * on the default bus so feed screens can reload.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> EventBusManager.getInstance().getDefaultBus().post(DynamicRefreshEvent())
        }
    }

    companion object {
        const val TAG16: String = "PartyFragment"

        /**
         * Attaches an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): PartyFragment {
            val fragment = PartyFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
