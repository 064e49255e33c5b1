/*
 * Image entry for a post being composed; when isAdd is true the adapter shows it as the add tile
 * and leaves it out when browsing.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

// 图片bean
@SuppressLint("ParcelCreator")
class DynamicPublishImageBean : BizDataInfo() {

    var type: String = "image"

    var url: String? = ""

    var localImagePath: String? = ""

    var width: Int = 0

    var height: Int = 0

    var isAdd: Boolean = false
}
