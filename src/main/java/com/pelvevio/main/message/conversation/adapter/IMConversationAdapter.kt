package com.pelvevio.main.message.conversation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.im.data.Conversation
import com.fentavex.biz.im.utils.IMUtils
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment
import org.json.JSONObject

/**
 * Shows each Conversation as one row and forwards row clicks and long clicks to the listener set
 * through setAdapterListener.
 */
class IMConversationAdapter : BaseRVAdapter<Conversation>(), IMMessageSubBaseFragment.IConversationAdapter {

    var listener: IMMessageSubBaseFragment.ConversationAdapterListener? = null

    /**
     * The listener is told the count on every call, so it hears the same value many times as
     * RecyclerView queries it during layout.
     */
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        listener?.onItemCountChanged(count)
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type inflates the same row layout.
        return when (viewType) {
            ITEM_TYPE_CONVERSATION -> {
                ConversationViewHolder(inflater.inflate(R.layout.im_conversation_item, parent, false))
            }
            else -> {
                ConversationViewHolder(inflater.inflate(R.layout.im_conversation_item, parent, false))
            }
        }
    }

    override fun setAdapterListener(adapterListener: IMMessageSubBaseFragment.ConversationAdapterListener) {
        this.listener = adapterListener
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return ITEM_TYPE_CONVERSATION
    }

    /**
     * Click and long-click listeners sit on the whole row, so only the row root reaches onClick
     * and onLongClick.
     */
    inner class ConversationViewHolder(itemView: View?): BaseViewHolder<Conversation>(itemView), View.OnClickListener, View.OnLongClickListener {
        private var conversation: Conversation? = null

        private var conversationAvatarImg: SimpleDraweeView? = null
        private var conversationUnreadNumText: TextView? = null
        private var onlineStatusView: View? = null
        private var notificationDotView: View? = null
        private var conversationNicknameText: TextView? = null
        private var conversationSnippetText: TextView? = null
        private var conversationEmojiImg: ImageView?= null
        private var conversationTimeText: TextView? = null

        init {
            itemView?.setOnClickListener(this)
            itemView?.setOnLongClickListener(this)

            conversationAvatarImg = findView(R.id.img_conversation_avatar)
            conversationUnreadNumText = findView(R.id.tv_conversation_unread_num)
            onlineStatusView = findView(R.id.v_online_status)
            notificationDotView = findView(R.id.v_notification_unread_dot)
            conversationNicknameText = findView(R.id.tv_conversation_nickname)
            conversationSnippetText = findView(R.id.tv_conversation_snippet)
            conversationEmojiImg = findView(R.id.img_msg_emoji)
            conversationEmojiImg?.visibility = View.GONE
            conversationTimeText = findView(R.id.tv_conversation_time)
        }

        override fun bind(conversation: Conversation?, position: Int) {
            // Stored before the null check, so a click on a row bound with null reports null
            // rather than the previous item.
            this.conversation = conversation
            if (conversation == null) {
                return
            }
            ImageLoader.load(conversationAvatarImg, conversation.cover)
            var emojiType = 0
            // Type 1 shows a numeric unread badge and the online dot. Every other type shows only
            // a plain dot plus an emoji read from param2.
            if (conversation.type == 1) {
                val unReadCount = conversation.unReadCount
                conversationUnreadNumText?.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
                updateUnreadCount(conversation.unReadCount)
                // 在线状态
                onlineStatusView?.visibility = if (conversation.isOnline()) View.VISIBLE else View.GONE
                // 通知红点
                notificationDotView?.visibility = View.GONE
            } else {
                conversationUnreadNumText?.visibility = View.GONE
                onlineStatusView?.visibility = View.GONE
                val unReadCount = conversation.unReadCount
                notificationDotView?.visibility = if (unReadCount > 0) View.VISIBLE else View.GONE
                val param2 = conversation.param2
                if (!TextUtils.isEmpty(param2)) {
                    try {
                        // param2 is JSON; a missing "emoji_type" key gives 0 through optInt.
                        val jsonObject = JSONObject(param2)
                        emojiType = jsonObject.optInt("emoji_type")
                        val dbContents = jsonObject.optString("db_contents")
                    } catch (e: Exception) {
                        // malformed param2 is ignored, emoji type stays 0
                    }
                }
                IMUtils.showEmojiImage(conversationEmojiImg, emojiType)
            }

            conversationNicknameText?.text = conversation.title
            conversationSnippetText?.text = conversation.content
            conversationTimeText?.text = TimeUtils.formatRelativeTime(conversation.mTime)
        }

        /**
         * Zero or negative counts hide the badge but keep its space (INVISIBLE). Counts up to 99
         * are shown as digits, and larger ones as a fixed string resource, e.g. 7 shows "7" and
         * 150 shows the capped text.
         */
        fun updateUnreadCount(unreadCount: Int) {
            if (unreadCount <= 0) {
                conversationUnreadNumText?.visibility = View.INVISIBLE
                return
            }
            conversationUnreadNumText?.visibility = View.VISIBLE
            if (unreadCount <= 99) {
                conversationUnreadNumText?.text = unreadCount.toString()
            } else {
                conversationUnreadNumText?.setText(StringUtils.getString(R.string.main_tab_reddot_num_max))
            }
        }

        override fun onClick(v: View?) {
            // The click is reported to the applog tracker before it is dispatched.
            Tracker.onClick(v)
            if (itemView == v) {
                listener?.onConversationClick(conversation)
            }
        }

        override fun onLongClick(v: View?): Boolean {
            if (itemView == v) {
                listener?.onConversationLongClick(conversation)
            }
            // Returning true consumes the long press, so no normal click fires after it.
            return true
        }
    }

    companion object {
        const val ITEM_TYPE_CONVERSATION = 1
    }
}
