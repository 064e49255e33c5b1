/*
 * Feeds a ViewPager from a caller-supplied list of BaseFragment pages and an optional parallel
 * list of titles. While the lists are unset or empty it reports zero pages and empty titles.
 */
package com.fentavex.biz.baseui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentavex.biz.baseui.fragment.BaseFragment;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;
    public List<String> titles;

    public BasePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> f) {
        this.fragments = f;
    }

    public void setTitles(List<String> t) {
        this.titles = t;
    }

    @Override
    public int getCount() {
        if (fragments != null && fragments.size() > 0) {
            return fragments.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so once the title list is set it must be at least
        // as long as fragments.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return "";
    }

    /**
     * FragmentPagerAdapter finds or adds fragments by this id. Keying it on the fragment's
     * hashCode means a new fragment object at the same position is added instead of the old one
     * being reused.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
