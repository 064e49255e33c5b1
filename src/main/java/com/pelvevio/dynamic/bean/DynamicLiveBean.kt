/*
 * Holds the live data attached to a post: liveid, guest, linkid and cover.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicLiveBean : BizDataInfo() {

    var liveid: String? = ""

    var guest: String? = ""

    var linkid: String? = ""

    var cover: String? = ""

}
