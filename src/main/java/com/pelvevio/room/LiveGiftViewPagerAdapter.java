/*
 * Hands a fixed list of prebuilt RecyclerView pages to a ViewPager. Each page view is also the key
 * object for its position, so it is added to the pager in instantiateItem and removed in
 * destroyItem, and isViewFromObject is a plain identity check.
 */
package com.pelvevio.room;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * <p>一个自定义的ViewPageAdapter。
 */
public class LiveGiftViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<RecyclerView> pages;

    /**
     * The list is kept by reference, and getCount follows its current size.
     */
    public LiveGiftViewPagerAdapter(List<RecyclerView> pages){
        this.pages = pages;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
