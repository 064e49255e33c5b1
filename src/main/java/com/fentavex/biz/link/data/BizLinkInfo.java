/*
 * Carries the stream serial number and RTC credentials returned by the pubstream and mic list
 * requests.
 */
package com.fentavex.biz.link.data;

import com.fentavex.biz.base.data.BizDataInfo;

/**
 * 上麦邀请
 */
public class BizLinkInfo extends BizDataInfo {

    public String sn;

    // RTC
    public String rtcAppID;
    public String rtcToken;

    // 用户主次路
    public String main;

}
