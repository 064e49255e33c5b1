/*
 * Shows a tip message whose keywords are drawn in a highlight color. bind() stores the message and
 * rebuilds the styled text on each call. A click on the text opens the live view through the
 * callback, but only for the tip-error type. A long press on the text offers deletion. The
 * handlers read the message field, so they act on the last bound message.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.TipErrorMessage
import com.fentavex.biz.im.data.XMessage

/**
 * 系统通知消息
 */
open class ChatTipHolder(itemView: View?) : ChatLeftHolder<TipErrorMessage>(itemView), View.OnLongClickListener {
    var textView: TextView?
    var message: TipErrorMessage? = null

    /**
     * The color is resolved once in init and reused for every span.
     */
    private val highlightColor: Int

    init {
        avatarView = findView(R.id.K4)
        textView = findView(R.id.Uc)
        textView?.setOnClickListener(this)
        textView?.setOnLongClickListener(this)
        highlightColor = DisplayUtils.getColor(R.color.X1)
    }

    /**
     * 需要高光显示的关键字文案
     */
    fun highlightKeywords(message: TipErrorMessage?) {
        if (message == null) {
            return
        }

        val content: String = message.content

        // The builder starts from the full content, so text without matches is shown unchanged.
        val span = SpannableStringBuilder(content)

        // 1.对关键词标色处理
        val keywords = message.keywords
        if (keywords.isNullOrEmpty()) {
            textView?.text = span
            return
        }

        for (it in keywords) {
            if (TextUtils.isEmpty(it)) continue

            // Each returned index is used as the start of a match. For example, content "abab" and
            // keyword "ab" give spans [0,2) and [2,4).
            var indexList: List<Int>? = StringUtils.indexesOf(content, 0, it!!)
            if (indexList.isNullOrEmpty()) continue

            for (ind in indexList) {
                val start = ind
                val end: Int = start + it.length
                // 创建一个字体色（前景色）
                span.setSpan(
                    ForegroundColorSpan(highlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        // The text is set once, after all spans are added.
        textView?.text = span
    }

    override fun bind(message: TipErrorMessage?, position: Int) {
        super.bind(message, position)
        this.message = message
        // A null message returns here, leaving the previous text in the view.
        if (message == null) return
        highlightKeywords(message)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id ?: return) {
            // Only type 23 opens the live view. If senderId or liveId is null, the click does
            // nothing.
            R.id.Uc -> if (message?.type == XMessage.TYPE_TIP_ERROR) {
                callback?.onLiveClick(message?.senderId ?: return, message?.liveId ?: return)
            }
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
