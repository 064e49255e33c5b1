/*
 * Serves ViewPager pages from a prebuilt list of views, with titles from a parallel list.
 * instantiateItem returns the page position itself as the page's key object. isViewFromObject
 * turns that key back into an index to match views. Null lists give zero pages and empty titles.
 */
package com.fentavex.biz.baseui

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.fentavex.biz.baseui.views.BasePagerView

class SimpleViewPagerAdapter : PagerAdapter() {
    var tabTitles: List<String>? = null
    var pageViews: List<BasePagerView>? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // When no view exists at the position, nothing is added to the container, but the position
        // is still returned as the key.
        val view = getViewAt(position) ?: return position
        container.addView(view)
        return position
    }

    fun getViewAt(position: Int): View? {
        return if (pageViews == null || position < 0 || position >= pageViews!!.size)
            null
        else
            pageViews!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(getViewAt(position))
    }

    override fun getCount(): Int {
        return if (pageViews == null) 0 else pageViews!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (tabTitles != null && position >= 0 && position < tabTitles!!.size) tabTitles!![position] else ""
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // obj is the Int key from instantiateItem, so toString and toInt recover the index. For
        // example, key 2 matches only pageViews[2].
        return view === getViewAt(obj.toString().toInt())
    }
}
