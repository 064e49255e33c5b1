/*
 * Holds the feed_id returned after publishing; it is null until set.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicPublishResultBean : BizDataInfo() {

    var feed_id: Long? = null
}
