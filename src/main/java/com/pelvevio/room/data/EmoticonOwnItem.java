/*
 * Records how many of one emoji, identified by emoji_id, are held.
 */
package com.pelvevio.room.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class EmoticonOwnItem extends BizDataInfo {

    public int id;
    public int emoji_id;
    public int quantity;
}
