/*
 * Pairs the user and room result pages of one search, and either one may be null.
 */
package com.pelvevio.main.search.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class SearchResultBean : BizDataInfo() {

    var user: SearchResultUserBean? = null

    var room: SearchResultRoomBean? = null

}
