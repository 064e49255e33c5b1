/*
 * Top-level portrait list payload: a key string plus categories. toString nests each category's
 * own output.
 */
package com.pelvevio.virtual.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

@SuppressLint("ParcelCreator")
public class PortraitPeopleListInfo extends BizDataInfo {
    public String key;
    public List<PortraitPeopleCategory> list;

    @Override
    public String toString() {
        return "PortraitPeopleListInfo{" +
                "key='" + key + '\'' +
                ", list=" + list +
                '}';
    }
}
