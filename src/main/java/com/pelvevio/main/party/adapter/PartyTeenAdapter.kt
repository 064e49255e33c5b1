/*
 * Lists LiveFeedTeen entries in one layout, with no view-type switching. Each PartyViewHolder
 * loads the cover and a shortened name, and a tap anywhere on the row is passed to listener along
 * with the entry last bound to that holder.
 */
package com.pelvevio.main.party.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.biz.feed.data.LiveFeedTeen

class PartyTeenAdapter : BaseRVAdapter<LiveFeedTeen>() {
    /**
     * A listener type separate from PartyAdapter's, taking LiveFeedTeen; while unset, row taps are
     * dropped.
     */
    var listener: PartyAdapterListener? = null


    interface PartyAdapterListener {
        fun onItemClick(model: LiveFeedTeen?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PartyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.party_sub_teen_item, parent, false))
    }

    inner class PartyViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<LiveFeedTeen>(itemView), View.OnClickListener {
        var feed: LiveFeedTeen? = null
        var iconView: SimpleDraweeView? = null
        var nameView: TextView? = null

        init {
            itemView?.setOnClickListener(this)

            iconView = findView(R.id.img_party_icon)
            nameView = findView(R.id.tv_party_name)
        }

        override fun bind(model: LiveFeedTeen?, position: Int) {
            this.feed = model
            // On null the holder keeps its previous cover and name, yet feed becomes null, so a
            // tap then delivers null to onItemClick.
            if (model == null) return
            ImageLoader.load(iconView, model?.cover)
            nameView?.text = StringUtils.ellipsize(model.prname, 10, true)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // Only itemView has this holder as click listener, so the check just confirms the
            // source.
            if (v == itemView) {
                listener?.onItemClick(feed)
            }
        }
    }
}
