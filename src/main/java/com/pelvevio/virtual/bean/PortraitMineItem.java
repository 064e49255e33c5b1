/*
 * Holds one of the user's own portrait entries: an id, a nested resource and an int named used.
 * Its getters reach into the nested people entry through null checks.
 */
package com.pelvevio.virtual.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class PortraitMineItem extends BizDataInfo {
    public String id;
    public PortraitResource resources;
    public int used;

    /**
     * A null at either level, or an empty value, yields "" rather than null; getPeopleId follows
     * the same rule.
     */
    public String getPeopleUrl() {
        if (resources != null && resources.people != null && !TextUtils.isEmpty(resources.people.url)) {
            return resources.people.url;
        }
        return "";
    }

    public String getPeopleId() {
        if (resources != null && resources.people != null && !TextUtils.isEmpty(resources.people.id)) {
            return resources.people.id;
        }
        return "";
    }

}
