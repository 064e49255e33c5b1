/*
 * Shows one text message in the chat list with its time, avatar and send status. The text view's
 * maximum width comes from getMaxBubbleWidth(). A click on the status view opens the report
 * dialog, and a long press on the text opens the delete dialog. Both use the message stored by the
 * most recent bind().
 */
package com.fentavex.biz.im.chatadapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.TextMessage

class ChatRightTextHolder(itemView: View?) : ChatRightHolder<TextMessage>(itemView), View.OnLongClickListener {

    val textView: TextView?
    var message: TextMessage? = null

    init {
        timeView = findView(R.id.Vc)
        avatarView = findView(R.id.K4)

        textView = findView(R.id.Uc)
        textView?.setOnLongClickListener(this)
        textView?.maxWidth = getMaxBubbleWidth()

        progressBar = findView(R.id.g9)
        statusView = findView(R.id.L4)
        statusView?.setOnClickListener(this)
    }

    override fun bind(message: TextMessage?, position: Int) {
        super.bind(message, position)
        // The message is stored before the null check, so a null bind clears what the click
        // handlers will use.
        this.message = message
        if (message == null) return
        textView?.text = message.content
        bindTime(message)
        loadAvatar()
        updateSendStatus(message)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id ?: return) {
            R.id.L4 -> showReportDialog(message)
        }
    }

    override fun onLongClick(v: View?): Boolean {
        when (v?.id ?: return false) {
            R.id.Uc -> showDeleteDialog(message)
        }
        // A long press is consumed for any view with an id.
        return true
    }
}
