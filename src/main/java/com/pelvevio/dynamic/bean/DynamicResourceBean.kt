/*
 * One media item of a post: type, URL, thumbnail, width, height and a bigPhoto flag.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicResourceBean : BizDataInfo() {

    var type: String? = ""

    var url: String? = ""

    var thumb: String? = ""

    var width: Long = 0

    var height: Long = 0

    var bigPhoto = false
}
