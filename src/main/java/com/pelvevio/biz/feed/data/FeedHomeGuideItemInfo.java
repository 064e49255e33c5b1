/*
 * Public-field holder of strings, an int index and two float values, with no behaviour of its own.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class FeedHomeGuideItemInfo extends BizDataInfo {
    public String name;
    public String title;
    public int index;
    public float guideY;
    public float guideX;
    public String schema;
}
