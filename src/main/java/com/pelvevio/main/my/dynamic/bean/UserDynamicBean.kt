/*
 * Extends DynamicBean with two flags, isFirst and isUserDetail, both defaulting to false.
 */
package com.pelvevio.main.my.dynamic.bean

import android.annotation.SuppressLint

import com.pelvevio.dynamic.bean.DynamicBean

@SuppressLint("ParcelCreator")
class UserDynamicBean : DynamicBean() {
    var isFirst = false
    var isUserDetail :Boolean = false
}
