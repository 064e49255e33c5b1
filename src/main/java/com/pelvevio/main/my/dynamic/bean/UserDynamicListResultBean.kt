/*
 * Result body holding a more flag, an offset and a nullable list of UserDynamicBean items, which
 * default to false, 0 and null.
 */
package com.pelvevio.main.my.dynamic.bean

import android.annotation.SuppressLint

import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class UserDynamicListResultBean : BizDataInfo() {
    var more: Boolean = false
    var offset = 0
    var list: ArrayList<UserDynamicBean>? = null
}
