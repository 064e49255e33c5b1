/*
 * Empty BizDataInfo type that AuthResultQueryRequest uses as its reply data.
 */
package com.pelvevio.main.my;

import com.fentavex.biz.base.data.BizDataInfo;

public class AuthResultInfo extends BizDataInfo {
}
