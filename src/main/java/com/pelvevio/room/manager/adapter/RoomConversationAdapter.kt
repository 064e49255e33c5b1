/*
 * Lists IM Conversation entries as inflated rows with an avatar, a nickname, a dance button and a
 * follow button, and forwards taps to a ConversationAdapterListener. The listener arrives through
 * setAdapterListener from IConversationAdapter. getItemCount and every click handler read it, so
 * events that happen before it is set are dropped. Each view holder keeps the last bound
 * conversation and passes it, possibly null, to the listener.
 */
package com.pelvevio.room.manager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.im.data.Conversation
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment.ConversationAdapterListener
import com.pelvevio.main.message.fragment.IMMessageSubBaseFragment.IConversationAdapter

class RoomConversationAdapter : BaseRVAdapter<Conversation?>(), IConversationAdapter {

    companion object {
        const val VIEW_TYPE = 0x1
    }

    var listener: ConversationAdapterListener? = null

    /**
     * Reports the count to the listener on every call, so the listener hears it each time anything
     * asks for the count, not only when the data changes.
     */
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        listener?.onItemCountChanged(itemCount)
        return itemCount
    }

    /**
     * Every row uses the single VIEW_TYPE, so all holders come from the one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConversationViewHolder(
            inflater.inflate(
                R.layout.room_disco_private_conversation_item, parent, false
            )
        )
    }

    override fun setAdapterListener(listener: ConversationAdapterListener) {
        this.listener = listener
    }

    inner class ConversationViewHolder(itemView: View?) :
        BaseRVAdapter.BaseViewHolder<Conversation?>(itemView), View.OnClickListener, View.OnLongClickListener {

        private var conversation: Conversation? = null
        private var avatarView: SimpleDraweeView? = null
        private var nicknameView: TextView? = null
        private var danceButton: TextView? = null
        private var followButton: TextView? = null

        init {
            itemView?.setOnClickListener(this);
            itemView?.setOnLongClickListener(this)
            avatarView = findView(R.id.img_conversation_avatar)
            nicknameView = findView(R.id.tv_conversation_nickname)
            danceButton = findView(R.id.tv_dance);
            followButton = findView(R.id.tv_follow);
            danceButton?.setOnClickListener(this)
            followButton?.setOnClickListener(this)
        }

        /**
         * A null model clears the stored conversation but leaves the views as they were; later
         * taps on that row pass null to the listener.
         */
        override fun bind(model: Conversation?, position: Int) {
            conversation = model;
            model ?: return
            ImageLoader.load(avatarView, conversation?.cover)
            nicknameView?.text = conversation?.title
            // Follow is hidden only when followed is true; false or null shows it.
            followButton?.visibility = if (conversation?.followed == true) View.GONE else View.VISIBLE
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // A tap on the row reports onConversationClick here; the when below then checks only
            // the two button ids.
            if (itemView == v) {
                listener?.onConversationClick(conversation)
            }
            when (v?.id ?: return) {
                // The dance button maps to onConversationMoreClick, and the follow button maps to
                // onConversationAvatarClick.
                R.id.tv_dance -> {
                    listener?.onConversationMoreClick(conversation)
                }

                R.id.tv_follow -> {
                    listener?.onConversationAvatarClick(conversation)
                }
            }
        }

        override fun onLongClick(v: View?): Boolean {
            if (itemView == v) {
                listener?.onConversationLongClick(conversation)
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }
}
