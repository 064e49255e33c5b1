/*
 * Groups portrait figures under a category id and name. toString prints the nested list through
 * each PortraitPeople's own toString, or "null" when the list is absent.
 */
package com.pelvevio.virtual.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

@SuppressLint("ParcelCreator")
public class PortraitPeopleCategory extends BizDataInfo {
    public String category_id;
    public String category_name;
    public List<PortraitPeople> list;

    @Override
    public String toString() {
        return "PortraitPeopleCategory{" +
                "category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", list=" + list +
                '}';
    }
}
