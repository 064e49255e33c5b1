/*
 * Chat helpers. One clears a Samsung clipboard manager's Context field through reflection. One
 * builds a text message and hands it to BizIM to save. One maps an emoji type to a drawable or
 * hides the image view.
 */
package com.fentavex.biz.im.utils

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.fentavex.biz.im.BizIM
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.XMessage

/**
 * 聊天相关工具类
 *
 */
object IMUtils {

    /**
     * 清除三星SemClipboardManager持有的Context引用
     */
    fun fixSamsungClipboardLeak(activity: Activity) {
        try {
            // Only Samsung devices are handled, and elsewhere the method does nothing. A missing
            // class, a null manager or a missing field throws, and the catch below absorbs it.
            if (Build.MANUFACTURER == "samsung") {
                val clazz = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager")
                val clipboardManager = activity.getSystemService(clazz)
                val field = clipboardManager!!.javaClass.getDeclaredField("mContext")
                field.isAccessible = true
                // Nulling the field drops the manager's reference to the Activity's Context.
                field[clipboardManager] = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(receiver: BizImUserInfo?, content: String?) {
        if (receiver == null) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        // If createTextMessage returns null, the call ends silently.
        val message = XMessage.createTextMessage(receiver, content) ?: return
        message.sendStatus = 1
        BizIM.getInstance().saveMessage(message)
    }

    /**
     * 显示Emoji
     */
    fun showEmojiImage(img_msg_emoji: ImageView?, emojiType: Int) {
        if (img_msg_emoji == null) {
            return
        }
        img_msg_emoji.visibility = View.VISIBLE
        // Types 1 to 5 each pick their own drawable; for example, 3 shows ic_msg_emoji_3. Any
        // other value, such as 0 or 6, hides the view again right after it was made visible.
        when (emojiType) {
            1 -> {
                img_msg_emoji.setImageResource(R.drawable.ic_msg_emoji_1)
            }

            2 -> {
                img_msg_emoji.setImageResource(R.drawable.ic_msg_emoji_2)
            }

            3 -> {
                img_msg_emoji.setImageResource(R.drawable.ic_msg_emoji_3)
            }

            4 -> {
                img_msg_emoji.setImageResource(R.drawable.ic_msg_emoji_4)
            }

            5 -> {
                img_msg_emoji.setImageResource(R.drawable.ic_msg_emoji_5)
            }

            else -> {
                img_msg_emoji.visibility = View.GONE
            }
        }
    }
}
