/*
 * Pairs a user id with an emoji id and an image value; it holds fields only.
 */
package com.pelvevio.room.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class EmoticonGift extends BizDataInfo {

    public String user_id;
    public String emoji_id;
    public String img;
}
