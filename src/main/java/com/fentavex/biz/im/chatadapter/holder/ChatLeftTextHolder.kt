/*
 * Row for a text message from the peer: the bubble width is capped once at construction, bind
 * shows time, avatar and content, and a long press on the text offers deletion.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.TextMessage

open class ChatLeftTextHolder : ChatLeftHolder<TextMessage>, View.OnLongClickListener {

    private var textMessage: TextMessage? = null
    var textView: TextView? = null

    constructor(itemView: View?) : super(itemView) {
        timeView = findView(R.id.Vc)
        avatarView = findView(R.id.K4)
        textView = findView(R.id.Uc)
        textView?.setOnLongClickListener(this)
        textView?.maxWidth = getMaxBubbleWidth()
    }

    /**
     * The message is stored before the null check, so a later long press on a row bound to null
     * passes null to the delete dialog.
     */
    override fun bind(data: TextMessage?, position: Int) {
        super.bind(data, position)
        textMessage = data
        if (data == null) return
        bindTime(data)
        loadAvatar()
        textView?.text = data.content
    }

    override fun onLongClick(v: View?): Boolean {
        if (null == v) return false
        when (v.id) {
            R.id.Uc -> showDeleteDialog(textMessage)
        }
        return true
    }
}
