/*
 * Groups lists of FeedHomeItemInfo and FeedHomeGuideItemInfo with a DiscoTimeLimit; either list is
 * null until assigned.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class FeedHomeResult extends BizDataInfo {
    public ArrayList<FeedHomeItemInfo> home;
    public ArrayList<FeedHomeGuideItemInfo> guide;
    public DiscoTimeLimit disco_time_limit;
}
