/*
 * Holds the url parsed from the CDN URL lookup reply.
 */
package com.fentavex.biz.updownload.data;

import com.fentavex.biz.base.data.BizDataInfo;

public class BizS3CdnInfo extends BizDataInfo {

    public String url;

}
