/*
 * Holds the count parsed from a log upload reply.
 */
package com.fentavex.biz.updownload.data;

import com.fentavex.biz.base.data.BizDataInfo;

public class BizLogUpSyncInfo extends BizDataInfo {

    public int count;

}
