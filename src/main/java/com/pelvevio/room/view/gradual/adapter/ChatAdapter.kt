/*
 * Renders a live room's chat list: each BaseChat's chatType is mapped to a view type, which picks
 * the layout and the inner holder class that binds that kind of message. The holders are inner
 * classes, so they read the adapter's disco flag, highlight colour and listener. The disco flag is
 * read only when a holder is built, while the listener is looked up on every click. The comment,
 * gift and member-join holders keep the last bound model and, on a tap, pass a BizUserInfo to
 * showUserProfile. Join, kick-out and silence messages share one tip layout and differ only in how
 * they build their text.
 */
package com.pelvevio.room.view.gradual.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.data.BaseChat
import com.pelvevio.room.data.RoomCommentMsgInfo
import com.pelvevio.room.data.RoomGiftMsgInfo
import com.pelvevio.room.data.RoomKickInfo
import com.pelvevio.room.data.RoomMemberJoinInfo
import com.pelvevio.room.data.RoomSilenceInfo
import com.pelvevio.room.view.gradual.data.ChatSystem

/**
 * 功能描述: 直播间消息adapter
 */
class ChatAdapter : BaseRVAdapter<BaseChat>() {

    /**
     * Callback the hosting screen implements to open a user's profile; scene labels which part of
     * a chat row was tapped and defaults to empty when a caller passes none.
     */
    interface ChatAdapterListener {
        fun showUserProfile(user: BizUserInfo?, scene: String = "")
    }

    /**
     * Resolved once when the adapter is built and shared by every holder to colour names inside
     * message text.
     */
    private val highlightColor = DisplayUtils.getColor(R.color.color_green_25b874)

    /**
     * Read only in the holder init blocks, so a change affects the backgrounds of holders created
     * afterwards, not of those already in the pool.
     */
    var disco = false // 是否是disco，背景样式会改变

    /**
     * Every click handler calls this with ?., so taps do nothing while it is unset.
     */
    var listener: ChatAdapterListener? = null

    /**
     * Any chatType not listed, for example 4, falls back to TYPE_COMMENT; a listed one such as 11
     * returns TYPE_KICK_OUT, which is 5.
     */
    override fun getItemViewType(position: Int): Int {
        // 消息的 chatType 映射为列表的 viewType
        return when (getItem(position).chatType) {
            1 -> TYPE_COMMENT
            2 -> TYPE_GIFT
            3 -> TYPE_SYSTEM
            5 -> TYPE_MEMBER_JOIN
            11 -> TYPE_KICK_OUT
            12 -> TYPE_SILENCE
            else -> TYPE_COMMENT
        }
    }

    /**
     * Builds one holder per view type; the member-join, kick-out and silence holders inflate the
     * same tip layout and each looks up its chat_comment view, and the final else repeats the
     * comment branch so an unexpected viewType still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_COMMENT) {
            ChatCommentViewHolder(inflater.inflate(R.layout.live_chat_layout, parent, false))
        } else if (viewType == TYPE_GIFT) {
            ChatGiftViewHolder(inflater.inflate(R.layout.list_item_comment_gift, parent, false))
        } else if (viewType == TYPE_SYSTEM) {
            ChatSystemViewHolder(inflater.inflate(R.layout.list_item_comment_system, parent, false))
        } else if (viewType == TYPE_MEMBER_JOIN) {
            ChatMemberJoinViewHolder(inflater.inflate(R.layout.list_item_comment_system_tip, parent, false))
        } else if (viewType == TYPE_KICK_OUT) {
            ChatKickOutViewHolder(inflater.inflate(R.layout.list_item_comment_system_tip, parent, false))
        } else if (viewType == TYPE_SILENCE) {
            ChatSilenceViewHolder(inflater.inflate(R.layout.list_item_comment_system_tip, parent, false))
        } else {
            ChatCommentViewHolder(inflater.inflate(R.layout.live_chat_layout, parent, false))
        }
    }

    /**
     * 消息
     */
    inner class ChatCommentViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomCommentMsgInfo>(itemView), View.OnClickListener {

        /**
         * Set on every bind, including a null bind, so onClick acts on the row currently shown and
         * returns early when no model is bound.
         */
        private var currentModel: RoomCommentMsgInfo? = null

        private var destinationCardImage = findView(R.id.img_chat_destination_card) as SimpleDraweeView?

        private var avatarImage = findView(R.id.img_chat_avatar) as SimpleDraweeView?
        private var nicknameView = findView(R.id.tv_chat_nickname) as TextView?
        private var containerLayout = findView(R.id.chat_comment_container) as ConstraintLayout?
        private var commentView = findView(R.id.chat_comment) as TextView?
        private var contentImage = findView(R.id.img_content) as SimpleDraweeView?

        init {
            avatarImage?.setOnClickListener(this)
            nicknameView?.setOnClickListener(this)
            commentView?.setOnClickListener(this)
            // The bubble background is chosen once per holder from disco at creation time; bind
            // never changes it.
            commentView?.setBackgroundResource(if (disco) R.drawable.chat_disco_msg_background else R.drawable.chat_msg_background)
        }

        override fun bind(model: RoomCommentMsgInfo?, position: Int) {
            currentModel = model
            if (model == null) return
            ImageLoader.load(avatarImage, model.avatar)
            val designation_card = model.designation_card
            // The badge is hidden or shown on every bind, so a reused row never keeps the previous
            // sender's badge image.
            if(TextUtils.isEmpty(designation_card)){
                destinationCardImage?.visibility = View.GONE
            }else{
                destinationCardImage?.visibility = View.VISIBLE
                ImageLoader.load(destinationCardImage, designation_card)
            }

            nicknameView?.text = model.nickname

            // A row shows either text or an image: with no img_content the text bubble is shown
            // and the image hidden; otherwise the bubble is hidden, its text cleared and the image
            // loaded.
            if (TextUtils.isEmpty(model.img_content)) {
                containerLayout?.visibility = View.VISIBLE
                commentView?.text = model.content
                contentImage?.visibility = View.GONE
            } else {
                containerLayout?.visibility = View.GONE
                commentView?.text = ""
                contentImage?.visibility = View.VISIBLE
                ImageLoader.load(contentImage, model.img_content ?: "")
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // These guards end the click early when the view or the bound model is missing;
            // Tracker.onClick above has already recorded the tap.
            val id = v?.id ?: return
            val model = currentModel ?: return

            // Builds a fresh profile stub from the message's own uid, nickname, avatar and gender
            // rather than from a shared user object.
            val userInfo = BizUserInfo()
            userInfo.uid = model.userid
            userInfo.nickname = model.nickname
            userInfo.avatar = model.avatar
            userInfo.gender = model.gender
            var from = ""
            // The scene label comes from whichever of the three views registered in init was
            // tapped; an id outside these leaves the label empty.
            when (id) {
                R.id.chat_comment -> {
                    from = "公屏-评论内容"
                }
                R.id.img_chat_avatar -> {
                    from = "公屏-用户头像"
                }
                R.id.tv_chat_nickname -> {
                    from = "公屏-用户昵称"
                }
            }

            listener?.showUserProfile(userInfo, from)
        }

    }

    /**
     * 礼物消息
     */
    inner class ChatGiftViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomGiftMsgInfo>(itemView), View.OnClickListener {

        private var currentModel: RoomGiftMsgInfo? = null

        private var avatarImage = findView(R.id.img_chat_avatar) as SimpleDraweeView?
        private var destinationCardImage = findView(R.id.img_chat_destination_card) as SimpleDraweeView?
        private var nicknameView = findView(R.id.tv_chat_nickname) as TextView?
        private var commentView = findView(R.id.chat_comment) as TextView?
        private var giftNameView = findView(R.id.tv_chat_giftname) as TextView?
        private var giftIconImage = findView(R.id.img_chat_gift_icon) as SimpleDraweeView?


        init {
            // Only the avatar is clickable in gift rows; the nickname and gift views take no taps.
            avatarImage?.setOnClickListener(this)
        }

        override fun bind(model: RoomGiftMsgInfo?, position: Int) {
            currentModel = model
            if (model == null) return

            // Sender fields are read with ?., so a gift without a sender hides the badge and
            // leaves the nickname blank.
            val sender = model.sender
            ImageLoader.load(avatarImage, sender?.avatar)
            if(TextUtils.isEmpty(sender?.designation_card)){
                destinationCardImage?.visibility = View.GONE
            }else{
                destinationCardImage?.visibility = View.VISIBLE
                ImageLoader.load(destinationCardImage, sender?.designation_card)
            }
            nicknameView?.text = sender?.nickname
            // A gift sent to everyone shows a fixed string in place of a receiver name; otherwise
            // the receiver's nickname is used.
            val receiverName = if (model.to_all) {
                StringUtils.getString(R.string.room_chat_gift_quanmai_name)
            } else {
                model.receiver?.nickname
            }

            val prefixText = StringUtils.getString(R.string.room_chat_gift_receiver_prefix)
            val content = prefixText + receiverName
            val builder = SpannableStringBuilder(content)
            // The span starts after the prefix, so only the receiver part is coloured: with a
            // 3-character prefix and a 4-character name, characters 3 to 7 are highlighted.
            // EXCLUSIVE_INCLUSIVE also lets text appended at the end take the colour.
            builder.setSpan(ForegroundColorSpan(highlightColor), prefixText.length, content.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            commentView?.text = builder
            ImageLoader.load(giftIconImage, model.giftinfo?.icon)
            giftNameView?.text = model.giftinfo?.giftname
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            val id = v?.id ?: return
            when (id) {
                R.id.img_chat_avatar -> {
                    val model = currentModel ?: return
                    // Passes the message's sender object as is and leaves the scene at its empty
                    // default.
                    listener?.showUserProfile(model.sender)
                }
            }
        }

    }

    /**
     * 系统消息
     */
    inner class ChatSystemViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<ChatSystem>(itemView) {


        private var currentModel: ChatSystem? = null

        private var contentView = findView(R.id.chat_comment) as TextView?

        init {
            // The three tip-style holders use the same pair of rounded backgrounds, chosen from
            // disco once at creation.
            contentView?.setBackgroundResource(if (disco) R.drawable.round12_black_484d5a_alpha30 else R.drawable.round12_black_0a0c14_alpha30)
        }

        override fun bind(model: ChatSystem?, position: Int) {
            currentModel = model
            if (model == null) return
            contentView?.text = model.content
        }

    }


    /**
     * 进入房间
     */
    inner class ChatMemberJoinViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomMemberJoinInfo>(itemView), View.OnClickListener {

        private var currentModel: RoomMemberJoinInfo? = null

        private var commentView = findView(R.id.chat_comment) as TextView?

        init {
            commentView?.setOnClickListener(this)
            commentView?.setBackgroundResource(if (disco) R.drawable.round12_black_484d5a_alpha30 else R.drawable.round12_black_0a0c14_alpha30)
        }

        override fun bind(model: RoomMemberJoinInfo?, position: Int) {
            currentModel = model
            if (model == null) return
            // A missing nickname or text becomes an empty string, so indexOf and
            // SpannableStringBuilder never receive null.
            val sender = model.nickname ?: ""
            val text = model.text ?: ""
            val builder = SpannableStringBuilder(text)
            // Highlights the first occurrence of the nickname inside the text: for "Amy joined"
            // and "Amy" the span covers 0 to 3. If the nickname is absent, indexOf gives -1 and no
            // span is set; an empty nickname yields a zero-length range at 0.
            val indexOfSender = text.indexOf(sender)
            val lastIndexOfSender = indexOfSender + sender.length
            if (indexOfSender >= 0 && lastIndexOfSender >= 0) {
                builder.setSpan(ForegroundColorSpan(highlightColor), indexOfSender, lastIndexOfSender, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            commentView?.text = builder
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            val id = v?.id ?: return
            val model = currentModel ?: return
            when (id) {
                R.id.chat_comment -> {
                    // Join rows carry only uid and nickname, so this profile request has no avatar
                    // or gender and uses the default scene.
                    val user = BizUserInfo()
                    user.uid = model.userid
                    user.nickname = model.nickname
                    listener?.showUserProfile(user)
                }
            }
        }
    }


    /**
     * 被移出房间
     */
    inner class ChatKickOutViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomKickInfo>(itemView) {
        private var currentModel: RoomKickInfo? = null

        private var messageView = findView(R.id.chat_comment) as TextView?

        init {
            messageView?.setBackgroundResource(if (disco) R.drawable.round12_black_484d5a_alpha30 else R.drawable.round12_black_0a0c14_alpha30)
        }

        override fun bind(model: RoomKickInfo?, position: Int) {
            currentModel = model
            if (model == null) return

            // The nickname is formatted into the kick-out string resource with no span; the whole
            // line is coloured instead.
            val name = model.nickname ?: ""
            val message = StringUtils.getString(R.string.room_chat_kick_out, name)
            // The colour is applied to the entire line on each bind, whereas the join and silence
            // rows colour only the name through spans.
            messageView?.setTextColor(DisplayUtils.getColor(R.color.color_green_44e1f2))
            messageView?.text = message
        }
    }

    /**
     * 被禁言
     */
    inner class ChatSilenceViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomSilenceInfo>(itemView) {
        private var currentModel: RoomSilenceInfo? = null

        private var messageView = findView(R.id.chat_comment) as TextView?

        init {
            messageView?.setBackgroundResource(if (disco) R.drawable.round12_black_484d5a_alpha30 else R.drawable.round12_black_0a0c14_alpha30)
        }

        override fun bind(model: RoomSilenceInfo?, position: Int) {
            currentModel = model
            if (model == null) return

            val name = model.nickname ?: ""
            val message = StringUtils.getString(R.string.room_chat_silence, name)
            val builder = SpannableStringBuilder(message)
            // Colours the first name.length characters of the formatted message, which covers the
            // nickname only when the string resource places it at the very start; for the name
            // "Bob" that is characters 0 to 3.
            builder.setSpan(ForegroundColorSpan(highlightColor), 0, name.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            messageView?.text = builder
        }
    }


    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; they differ
     * from chatType numbers, for example chatType 12 maps to TYPE_SILENCE, which is 6.
     */
    companion object {

        const val TYPE_COMMENT = 0
        const val TYPE_GIFT = 1
        const val TYPE_SYSTEM = 2
        const val TYPE_MEMBER_JOIN = 3

        const val TYPE_KICK_OUT = 5
        const val TYPE_SILENCE = 6

    }
}
