/*
 * Plain holder of share fields, including a nested Info block and a user portrait; it has no
 * logic.
 */
package com.pelvevio.main.find.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;
import com.fentavex.biz.user.data.UserPortrait;

/**
 * Silences the lint check for a missing CREATOR field, which this class does not declare.
 */
@SuppressLint("ParcelCreator")
public class ShareData extends BizDataInfo {

    public String share_content;

    public Info share_info;

    public String name;
    public String icon;
    public String content;
    public UserPortrait user_portrait;

    public String long_url;

    public static class Info extends BizDataInfo{
        public String title;
        public String icon;
        public String content;
    }
}
