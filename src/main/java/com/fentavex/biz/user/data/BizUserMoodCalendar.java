/*
 * Mood calendar entry embedded in BizUserInfo, holding an emoji number and an emotion string.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class BizUserMoodCalendar extends BizDataInfo {
    public int emoji;
    public String emotion;
}
