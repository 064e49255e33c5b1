/*
 * Verification details kept in BizUserInfo.verifiedinfo and parcelled there through
 * writeParcelable; every field is a plain public value.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class BizVerifiedInfo extends BizDataInfo {
    public String credentials;

    public String realname;

    public String error;

    public int status, type;

    public boolean official;
}
