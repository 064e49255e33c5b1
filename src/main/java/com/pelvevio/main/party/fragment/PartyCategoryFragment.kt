/*
 * Shows one tab and one page per child of the category handed to newInstance, using a tab strip
 * over a ViewPager. onViewCreated finds the views and creates a BasePagerAdapter on
 * childFragmentManager. It then either shows the empty view or passes the category's children to
 * bindSubCategories. That method builds one title and one page per sub-category, and fills the
 * adapter before attaching it to the pager and the pager to the tab strip. bindSubCategories needs
 * onViewCreated to have set the views and adapter first, because its safe calls quietly do nothing
 * while they are null.
 */
package com.pelvevio.main.party.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.jalmeren.umi.R
import com.fentavex.uilib.pullrefresh.PagerSlidingTabStrip
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.baseui.BasePagerAdapter
import com.fentavex.biz.baseui.fragment.BaseFragment
import com.pelvevio.biz.feed.data.FeedCategoryInfo
import com.pelvevio.biz.feed.data.FeedCategorySubInfo
import com.pelvevio.teen.TeenManager

/**
 *
 * @comment 分类TAB fragment
 */
class PartyCategoryFragment : BaseFragment() {
    private var tabStrip: PagerSlidingTabStrip? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: BasePagerAdapter? = null
    private var category: FeedCategoryInfo? = null

    /**
     * A null list returns with the pager left as it was. Titles and pages are added in the same
     * pass, so index i of each refers to the same sub-category; three sub-categories give three
     * titles and three pages.
     */
    fun bindSubCategories(data: ArrayList<FeedCategorySubInfo>?) {
        if (data == null) {
            return
        }
        val titles = ArrayList<String>()
        val fragmentList = ArrayList<BaseFragment>()
        for (info in data) {
            titles.add(info.cat_name)
            // Teen mode is read on every pass, and a teen page gets no sub-category, so every tab
            // in teen mode shows the same teen list under a different title.
            if (TeenManager.getInstance().isTeenModeOpened()) {
                fragmentList.add(PartySubTeenFragment.newInstance())
            } else {
                fragmentList.add(PartySubFragment.newInstance(info))
            }

        }
        pagerAdapter?.setTitles(titles)
        pagerAdapter?.setFragments(fragmentList)
        // The adapter is attached only after its titles and fragments are set, and the tab strip
        // is bound only after that.
        viewPager?.adapter = pagerAdapter
        tabStrip?.setViewPager(viewPager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLoading(requireView().findViewById<ViewGroup>(R.id.category_fragments_container))

        tabStrip = requireView().findViewById<PagerSlidingTabStrip>(R.id.pager_tabstrip_fragment)
        tabStrip?.setDividerRectWidth(DisplayUtils.dpToPx(6f))
        viewPager = requireView().findViewById<ViewPager>(R.id.vp_fragments)
        pagerAdapter = BasePagerAdapter(childFragmentManager)

        val subCategories = category?.children
        // A null category, null children or an empty list all lead to the empty view, and no pager
        // adapter is attached.
        if (subCategories.isNullOrEmpty()) {
            loadingManager.showEmpty()
        } else {
            bindSubCategories(subCategories)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_category, container, false)
    }

    companion object {
        const val TAG = "PartyCategoryFragment"
        fun newInstance(category: FeedCategoryInfo?): PartyCategoryFragment {
            var fg = PartyCategoryFragment()
            // The category is kept only in this field; the arguments Bundle is left empty.
            fg.category = category
            fg.setArguments(Bundle())
            return fg
        }
    }
}
