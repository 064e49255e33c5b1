/*
 * Shows a strip of player avatars for one party row: each PlayerViewHolder loads one
 * LiveFeedLinkInfo's avatar and reports taps on it through listener, which PartyAdapter sets to
 * the owning party row's holder.
 */
package com.pelvevio.main.party.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.biz.feed.data.LiveFeedLinkInfo

class PartyOnlinePlayerAdapter : BaseRVAdapter<LiveFeedLinkInfo>() {
    var listener: OnlinePlayerAdapterListener? = null


    interface OnlinePlayerAdapterListener {
        fun onPlayerClick(player: LiveFeedLinkInfo?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.party_online_player_item, parent, false))
    }

    inner class PlayerViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<LiveFeedLinkInfo>(itemView), View.OnClickListener {
        var feed: LiveFeedLinkInfo? = null
        var avatarView: SimpleDraweeView? = null

        init {
            avatarView = findView(R.id.img_player_avatar)
            // The tap target is the avatar view, not the whole item view.
            avatarView?.setOnClickListener(this)
        }

        override fun bind(model: LiveFeedLinkInfo?, position: Int) {
            feed = model
            // A null model leaves the old image on a recycled holder, but feed is already cleared,
            // so a later tap reports null.
            if (model == null) return
            ImageLoader.load(avatarView, model?.avatar)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // With listener unset the tap is only tracked, then dropped.
            listener?.onPlayerClick(feed)
        }
    }
}
