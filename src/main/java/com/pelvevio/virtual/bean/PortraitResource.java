/*
 * Wraps the people entry that PortraitMineItem reads through its null-checked getters.
 */
package com.pelvevio.virtual.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class PortraitResource extends BizDataInfo {
    public PortraitPeople people;
}
