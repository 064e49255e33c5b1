/*
 * Holds two permission flags, feed and withdraw, and both are false until set.
 */
package com.fentavex.biz.user.data

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class BizPermissionAllowed: BizDataInfo() {

    var feed = false
    var withdraw =false



}
