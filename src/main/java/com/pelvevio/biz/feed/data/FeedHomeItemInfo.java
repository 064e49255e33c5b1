/*
 * Public-field holder of six strings plus a nested FeedHomeItemIconInfo; it has no methods and
 * does no checking.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class FeedHomeItemInfo extends BizDataInfo {
    public String id;
    public String name;
    public String describe;
    public String schema;
    public String guard;
    public String planet_ani;
    public FeedHomeItemIconInfo icon;
}
