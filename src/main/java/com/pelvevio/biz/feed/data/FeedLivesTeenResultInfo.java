/*
 * Public-field holder of a single LiveFeedTeen list, with no methods of its own.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class FeedLivesTeenResultInfo extends BizDataInfo {
    public ArrayList<LiveFeedTeen> list;
}
