/*
 * Profile fields for the user shown in a link list row.
 */
package com.fentavex.biz.link.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

/**
 * 连麦用户
 */
@SuppressLint("ParcelCreator")
public class BizLinkUserBean extends BizDataInfo {

    public String uid;
    public String avatar;
    public String nickname;
    /**
     * Boxed, so a level missing from the response stays null.
     */
    public Integer level;
    public String role_icon;
}
