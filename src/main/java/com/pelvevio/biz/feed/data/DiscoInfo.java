/*
 * Public-field holder of an int, a reserve_toast string and a nested DiscoTimeLimit.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class DiscoInfo extends BizDataInfo {
    public int reserved;
    public String reserve_toast;
    public DiscoTimeLimit disco_time_limit;
}
