/*
 * Builds a new BizUserInfo from the values BizUtils keeps, on every call. No request is made, so
 * the values are only as current as BizUtils' stored copy; getCurrentUser returns the same result.
 */
package com.fentavex.biz.user.utils;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.data.BizUserInfo;

/**
 * The signed-in user as kept in the BizUtils preferences.
 */
public class BizUserUtils {

    public static BizUserInfo getLocalUserInfo() {
        BizUserInfo info = new BizUserInfo();
        info.uid = BizUtils.getUid();
        info.nickname = BizUtils.getNickname();
        info.avatar = BizUtils.getAvatar();
        info.birthday = BizUtils.getBirthday();
        info.signature = BizUtils.getSignature();
        info.gender = BizUtils.getUserGender();
        info.authed = BizUtils.isUserAuthed();
        return info;
    }

    public static BizUserInfo getCurrentUser() {
        return getLocalUserInfo();
    }
}
