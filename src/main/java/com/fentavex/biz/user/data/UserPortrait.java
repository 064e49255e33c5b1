/*
 * Portrait data carried in BizLoginInfo.user_portrait: two strings and a toString.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class UserPortrait extends BizDataInfo {
    public String movements;
    public String people;

    @Override
    public String toString() {
        // No separator is written between the parts, so people "a" and movements "b" print as
        // UserPortrait{people='a'movements='b'}.
        return "UserPortrait{" +
                "people='" + people + '\'' +
                "movements='" + movements + '\'' +
                '}';
    }
}
