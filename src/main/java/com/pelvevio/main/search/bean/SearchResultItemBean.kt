/*
 * One row of a flattened search result list. The type constant selects a room section title, a
 * room, a user section title or a user, and only the fields that match that type are meant to be
 * filled.
 */
package com.pelvevio.main.search.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.user.data.BizUserInfo
import com.pelvevio.biz.feed.data.LiveFeed

@SuppressLint("ParcelCreator")
class SearchResultItemBean : BizDataInfo() {

    companion object {
        const val TYPE_ROOM_SECTION_TITLE = 1

        const val TYPE_ROOM = 2

        const val TYPE_USER_SECTION_TITLE = 3

        const val TYPE_USER = 5
    }

    var type: Int = TYPE_ROOM_SECTION_TITLE

    var keywords: String? = ""

    var sectionTitle: String? = ""

    var more = false

    var room: LiveFeed? = null

    var user: BizUserInfo? = null
}
