/*
 * Public-field holder of an int and a toast string, with no behaviour.
 */
package com.pelvevio.biz.feed.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class DiscoTimeLimit extends BizDataInfo {
    public int disco_enable;
    public String toast;
}
