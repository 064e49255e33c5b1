/*
 * Holds one search history row, either a typed keyword or the clear control, told apart by type.
 */
package com.pelvevio.main.search.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class SearchHistoryBean : BizDataInfo() {

    companion object {
        const val TYPE_KEYWORD = 1

        const val TYPE_CLEAR = 2
    }

    var type = TYPE_KEYWORD

    var keyword: String? = ""
}
