/*
 * Base for self-side holders: user info comes from the callback's self info, and updateSendStatus
 * toggles the progress bar and status icon for a text message's send state.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.TextMessage
import com.fentavex.biz.im.data.XMessage

/**
 * Describe: ChatRightHolder 需要SelfInfo
 */

open class ChatRightHolder<T : XMessage> : ChatHolder<T> {
    constructor(itemView: View?) : super(itemView) {

    }

    // 0：发送中，1：发送成功，2：发送失败
    fun updateSendStatus(message: TextMessage) {
        // Any other status value leaves both views as they were; each view is null until a
        // subclass assigns it.
        when (message.sendStatus) {
            0 -> {
                progressBar?.visibility = View.VISIBLE
                statusView?.visibility = View.GONE
            }
            1 -> {
                progressBar?.visibility = View.GONE
                statusView?.visibility = View.GONE
            }
            2 -> {
                progressBar?.visibility = View.GONE
                statusView?.visibility = View.VISIBLE
            }
        }
    }

    override fun getUserInfo(): BizImUserInfo? {
        return callback?.getSelfInfo()
    }
}
