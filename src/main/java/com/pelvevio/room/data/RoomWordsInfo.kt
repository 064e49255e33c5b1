/*
 * Holds a room's keyword, its recommended and extra word lists, and two danmu texts. The keyword
 * and both danmu texts start as string resources until data replaces them.
 */
package com.pelvevio.room.data

import android.annotation.SuppressLint
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.utils.StringUtils

@SuppressLint("ParcelCreator")
class RoomWordsInfo : BizDataInfo() {

    var keyword = StringUtils.getString(R.string.create_portrait)
    /**
     * Null rather than empty until set, and the same goes for more, so readers must handle null.
     */
    var recommend: ArrayList<String>? = null
    var more: ArrayList<String>? = null
    var danmuContents: DanmuContent? = null

    class DanmuContent : BizDataInfo() {
        var default = StringUtils.getString(R.string.create_portrait_tip)
        var created = StringUtils.getString(R.string.create_portrait_tip)
    }
}
