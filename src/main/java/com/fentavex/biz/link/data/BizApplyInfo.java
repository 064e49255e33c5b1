/*
 * Holds the payload returned when someone applies to link, parsed by both the apply request and
 * the admin pull request.
 */
package com.fentavex.biz.link.data;

import com.fentavex.biz.base.data.BizDataInfo;
import com.fentavex.biz.base.jump.data.JumpData;

/**
 * 申请连线
 */
public class BizApplyInfo extends BizDataInfo {
    // 如果存在说明进行连线提示，可以切换
    public JumpData jump_data;

    public String linkid;

    // 是否静音上线
    public boolean needMute;

    public int sub_errno;
}
