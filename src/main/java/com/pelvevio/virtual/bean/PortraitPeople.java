/*
 * Data holder for one portrait figure with id, title, url and status strings, plus a selection
 * flag that starts false and is left out of toString.
 */
package com.pelvevio.virtual.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class PortraitPeople extends BizDataInfo {

    public boolean isSelected = false;

    public String id;
    public String title;
    public String url;
    public String status;

    @Override
    public String toString() {
        return "PortraitPeople{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
