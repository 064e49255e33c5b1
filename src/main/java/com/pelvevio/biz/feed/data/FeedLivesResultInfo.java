/*
 * Holds a LiveFeed list together with the offset and more ints.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class FeedLivesResultInfo extends BizDataInfo {
    public ArrayList<LiveFeed> list;
    public int offset;
    public int more;

    /**
     * True only when more is exactly 1, so 0 or 2 both give false.
     */
    public boolean hasMore() {
        return more == 1;
    }
}
