/*
 * Holds an audio clip attached to a post: its URL and its length in seconds.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class DynamicAudioBean : BizDataInfo() {

    var url: String? = ""

    var second: Long = 0 // 秒
}
