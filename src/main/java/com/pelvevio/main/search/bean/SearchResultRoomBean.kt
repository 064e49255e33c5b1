/*
 * One page of room search results, with its paging offset and a flag saying whether more rooms
 * exist.
 */
package com.pelvevio.main.search.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo
import com.pelvevio.biz.feed.data.LiveFeed

@SuppressLint("ParcelCreator")
class SearchResultRoomBean : BizDataInfo() {

    var offset: Int = 0

    var more: Boolean = false

    var list: ArrayList<LiveFeed>? = null
}
