/*
 * Holds a single image URL, empty by default.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicImageBean : BizDataInfo() {

    var imageUrl: String? = ""
}
