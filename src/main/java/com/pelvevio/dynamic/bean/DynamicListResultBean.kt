/*
 * Holds one page of post results together with the returned more flag and offset.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicListResultBean : BizDataInfo() {

    var more: Boolean = false

    var offset: Int = 0

    var list: ArrayList<DynamicBean>? = null
}
