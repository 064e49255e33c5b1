/*
 * Data model extending BizDataInfo that carries a single message id string, messageid.
 */
package com.fentavex.biz.im.data;

import com.fentavex.biz.base.data.BizDataInfo;

public class BizImSendInfo extends BizDataInfo {

    public String messageid;   //消息Id
}
