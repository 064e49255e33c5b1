/*
 * Hosts two tabs, conversations and notifications, in a ViewPager linked to a tab strip.
 * onViewCreated finds the views and adds a page listener that shows the risk tip only on the first
 * tab. It then creates the adapter before calling setupTabs. That order matters because setupTabs
 * reaches the adapter through safe calls and would silently add no pages if the adapter were still
 * null. onHidePage forwards the hide event to every child page. newInstance attaches an empty
 * arguments bundle.
 */
package com.pelvevio.main.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BasePagerAdapter
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.fentavex.biz.baseui.widget.tabstrip.CustomPagerSlidingTabStrip
import com.pelvevio.main.message.conversation.IMConversationFragment
import com.pelvevio.main.message.notification.IMNotificationFragment

class MessageFragment : BaseFragment() {
    private var tabStrip: CustomPagerSlidingTabStrip? = null
    private var riskTipContainer: ViewGroup? = null
    private var viewPager: ViewPager? = null

    private var pagerAdapter: BasePagerAdapter? = null
    /**
     * The order here matches the tab order: index 0 is the conversation page, which the page
     * listener relies on.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private var conversationFragment: IMConversationFragment? = null
    private var notificationFragment: IMNotificationFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabStrip = findView(R.id.pager_tabstrip_message)
        riskTipContainer = findView(R.id.risk_tip_container)
        viewPager = findView(R.id.vp_message_tabs)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Position 0 is the conversations tab. Visibility changes only when a page is
                // selected, so the initial state comes from the layout.
                riskTipContainer?.visibility = if (position == 0) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The child fragment manager makes the pager's pages nested fragments owned by this
        // fragment.
        pagerAdapter = BasePagerAdapter(childFragmentManager)
        setupTabs()
    }

    override fun onHidePage() {
        fragments.forEach {
            it.onHidePage()
        }
    }

    /**
     * Titles and fragments are appended in the same order so that tab i labels page i. A new tab
     * must be added to both lists at the same position.
     */
    private fun setupTabs() {
        val titles: MutableList<String> = mutableListOf()
        //即时通讯
        val title = StringUtils.getString(R.string.message_tab_messages)
        titles.add(title)
        conversationFragment = IMConversationFragment.createInstance()
        fragments.add(conversationFragment!!)

        //通知
        val notification = StringUtils.getString(R.string.message_tab_notifications)
        titles.add(notification)
        notificationFragment = IMNotificationFragment.newInstance()
        fragments.add(notificationFragment!!)


        pagerAdapter?.setTitles(titles)
        pagerAdapter?.setFragments(fragments)
        viewPager?.adapter = pagerAdapter
        tabStrip?.setViewPager(viewPager)
    }

    companion object {
        const val TAG = "MessageFragment"

        fun newInstance(): MessageFragment {
            val fragment = MessageFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
