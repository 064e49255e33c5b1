/*
 * Holds one post from a list: author, text, media, live info, counts, like state and audit fields.
 * It also has three client-side fields that record whether the text's line count has been measured
 * and whether the text is expanded.
 */
package com.pelvevio.dynamic.bean

import android.annotation.SuppressLint
import com.fentavex.biz.base.data.BizDataInfo
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.user.data.BizUserInfo

@SuppressLint("ParcelCreator")
open class DynamicBean : BizDataInfo() {

    var id: String? = ""

    var user_id: String? = ""

    var description: String? = ""

    var user: BizUserInfo? = null

    var private_message_jump_data: JumpData? = null

    var resource: ArrayList<DynamicResourceBean>? = null

    var live: DynamicLiveBean? = null

    var share_count: Long = 0

    var like_count: Long = 0

    private var is_liked: Boolean = false

    var audit_status: Long = 0

    var audit_string: String? = ""

    var create_time: Long = -1

    var followed: Boolean = false

    var sound: DynamicAudioBean? = null

    var contentLines: Int = 0 // 内容的总行数， 用来计算是否可以隐藏文字

    var checkedContentLines: Boolean = false // = true 说明已经计算过总行数了

    var expand = false //表示未隐藏文字

    /**
     * is_liked is private, so it is read and written only through these two functions.
     */
    fun is_liked(): Boolean {
        return is_liked
    }

    fun set_liked(liked: Boolean) {
        is_liked = liked
    }

}
