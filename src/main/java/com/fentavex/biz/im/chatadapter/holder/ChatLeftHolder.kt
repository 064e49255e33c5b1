/*
 * Base for peer-side holders: the user whose avatar is loaded and reported on avatar click comes
 * from the callback's peer info.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.XMessage

/**
 * Describe: ChatLeftHolder 需要userInfo
 */

open class ChatLeftHolder<T : XMessage> : ChatHolder<T> {
    constructor(itemView: View?) : super(itemView) {

    }

    override fun getUserInfo(): BizImUserInfo? {
        return callback?.getPeerInfo()
    }

}
