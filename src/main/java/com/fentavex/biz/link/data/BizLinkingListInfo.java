/*
 * Wraps the users currently linked in a room, as parsed from the getLinking reply by
 * BizLinkingListRequest.
 */
package com.fentavex.biz.link.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

/**
 * 连线列表
 */
public class BizLinkingListInfo extends BizDataInfo {

    public LinkingBean linking;

    @SuppressLint("ParcelCreator")
    public static class LinkingBean extends BizDataInfo {
        public List<BizLinkListBean> list;

    }

}
