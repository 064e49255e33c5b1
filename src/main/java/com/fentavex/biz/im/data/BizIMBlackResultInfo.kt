/*
 * Result data carrying one nullable md5 string, which defaults to empty.
 */
package com.fentavex.biz.im.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class BizIMBlackResultInfo : BizDataInfo() {

    var md5: String? = "";
    
}
