/*
 * One section of the combined search reply, with a type string, a title, a more flag and raw JSON
 * entries.
 */
package com.pelvevio.main.search.bean

import android.annotation.SuppressLint
import com.google.gson.JsonObject
import com.fentavex.biz.base.data.BizDataInfo

@SuppressLint("ParcelCreator")
class SearchResultListItemBean : BizDataInfo() {

    var type: String? = ""

    var title: String? = ""

    var more = false

    var list: ArrayList<JsonObject>? = null
}
