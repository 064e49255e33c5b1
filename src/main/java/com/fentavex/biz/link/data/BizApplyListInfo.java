/*
 * Wraps one page of pending link applications. The applies section carries the paging state and a
 * list of BizLinkListBean rows.
 */
package com.fentavex.biz.link.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

/**
 * 连线列表
 */
public class BizApplyListInfo extends BizDataInfo {

    public AppliesBean applies;

    @SuppressLint("ParcelCreator")
    public static class AppliesBean extends BizDataInfo {
        /**
         * Boxed, so it stays null when the response leaves it out.
         */
        public Boolean more;
        public int offset;
        public String total;
        public List<BizLinkListBean> list;

    }

}
