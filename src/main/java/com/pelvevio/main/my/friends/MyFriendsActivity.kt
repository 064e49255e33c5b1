/*
 * Shows two tabs of MyFriendsFragment in a ViewPager tied to a PagerSlidingTabStrip, with
 * followings first and followers second. start puts the requested tab type into the intent under
 * default_friends. onCreate reads that value back, finds the views and builds the adapter. Only
 * after that does it call setupPager, which needs the adapter and views already assigned. The tab
 * type constants 1 and 2 map to pager positions 0 and 1.
 */
package com.pelvevio.main.my.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.jalmeren.umi.R
import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BasePagerAdapter
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.views.TopBarView
import com.pelvevio.main.my.friends.fragment.MyFriendsFragment

class MyFriendsActivity : BizBaseActivity() {

    private var tabStrip: PagerSlidingTabStrip? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: BasePagerAdapter? = null

    /**
     * Holds the tab type read from the intent; any value other than FOLLOWINGS_TAB or
     * FOLLOWERS_TAB opens the first page.
     */
    private var defaultFriendsType = FOLLOWINGS_TAB

    private fun setupPager() {
        val mTabNameList: MutableList<String?> = ArrayList()
        val mFragmentList = ArrayList<BaseFragment>()
        val mFollowingsTab = StringUtils.getString(R.string.follow_followings_tip)
        mTabNameList.add(mFollowingsTab)
        mFragmentList.add(MyFriendsFragment.newInstance(FOLLOWINGS_TAB))
        val mFollowersTab = StringUtils.getString(R.string.follow_followers_tip)
        mTabNameList.add(mFollowersTab)
        mFragmentList.add(MyFriendsFragment.newInstance(FOLLOWERS_TAB))
        // Titles and fragments are added in the same order, so index 0 is followings and index 1
        // is followers, matching the positions chosen below.
        pagerAdapter?.setTitles(mTabNameList)
        pagerAdapter?.setFragments(mFragmentList)
        viewPager?.adapter = pagerAdapter
        // 将 ViewPager 和 TabStrip 绑定起来
        tabStrip?.setViewPager(viewPager)
        // For example, start(ctx, FOLLOWERS_TAB) puts 2 in the intent, which selects page 1 here.
        when (defaultFriendsType) {
            FOLLOWINGS_TAB -> viewPager?.currentItem = 0
            FOLLOWERS_TAB -> viewPager?.currentItem = 1
            else -> viewPager?.currentItem = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_friends)
        val intent = intent
        // Falls back to FOLLOWINGS_TAB when the extra is absent.
        defaultFriendsType =
            intent?.getIntExtra("default_friends", FOLLOWINGS_TAB)
                ?: FOLLOWINGS_TAB
        val topBar = findViewById<TopBarView>(R.id.top_bar)
        topBar?.setTitle(R.string.follow_my_friends)
        tabStrip = findViewById(R.id.pager_tabstrip_fragment)
        if (tabStrip != null) {
            tabStrip!!.dividerRectWidth = DisplayUtils.dpToPx(6f)
        }
        viewPager = findViewById(R.id.vp_fragments)
        // The adapter must exist before setupPager runs, because that method uses safe calls and
        // would leave the pager without an adapter if this were still null.
        pagerAdapter = BasePagerAdapter(supportFragmentManager)
        setupPager()
    }

    companion object {
        const val TAG = "MyFriendsActivity"

        const val FOLLOWINGS_TAB = 1
        const val FOLLOWERS_TAB = 2

        fun start(context: Context?, defaultFriendsType: Int) {
            var ctx = context
            // A null context is replaced by the one from BizUtils before the intent is built.
            if (ctx == null) {
                ctx = BizUtils.getContext()
            }
            val intent = Intent(ctx, MyFriendsActivity::class.java)
            intent.putExtra("default_friends", defaultFriendsType)
            IntentUtils.startActivitySafely(ctx, intent)
        }
    }
}
