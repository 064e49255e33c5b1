/*
 * One row in both the apply list and the linking list, pairing the link state with the
 * BizLinkUserBean it belongs to.
 */
package com.fentavex.biz.link.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

/**
 * 连麦列表
 */
@SuppressLint("ParcelCreator")
public class BizLinkListBean extends BizDataInfo {

    public String linkid;
    // 申请连麦来源 manager:主动管理连麦
    public String status;
    // 申请主播位
    public String position;
    public boolean boss_position;

    // 是否默认连麦
    public boolean use_host;
    // 开麦/禁麦
    public int audio;

    public BizLinkUserBean user;
}
