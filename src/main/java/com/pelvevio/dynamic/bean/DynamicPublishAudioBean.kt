/*
 * Audio clip for a post being composed, typed "sound", with its remote URL, local path and
 * seconds.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

// 音频bean
@SuppressLint("ParcelCreator")
class DynamicPublishAudioBean : BizDataInfo() {

    var type: String = "sound"

    var url: String? = ""

    var localAudioPath: String? = ""

    var second: Long = 0 // 秒
}
