/*
 * RecyclerView adapter for a planet list. Each row shows the item's name and the max image of its
 * icon. A tap reports the row's model and position to the listener. Each view holder keeps the
 * item it was last bound to, and a click hands that item back.
 */
package com.pelvevio.main.find.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.hualian.databinding.FindPlanetItemBinding
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.biz.feed.data.FeedHomeItemInfo

/**
 * 发现页下方星球列表：星球图 + 名称
 */
class FindPlanetsAdapter : BaseRVAdapter<FeedHomeItemInfo>() {

    interface PlanetsAdapterListener {
        fun onPlanetClick(model: FeedHomeItemInfo?, position: Int)
    }

    private var listener: PlanetsAdapterListener? = null

    fun setListener(listener: PlanetsAdapterListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PlanetViewHolder(FindPlanetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class PlanetViewHolder(private val binding: FindPlanetItemBinding) :
        BaseViewHolder<FeedHomeItemInfo>(binding.root), View.OnClickListener {

        /**
         * Null until the first bind, so a tap before then reports null.
         */
        private var model: FeedHomeItemInfo? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(data: FeedHomeItemInfo?, position: Int) {
            model = data
            binding.tvName.text = data?.name
            ImageLoader.load(binding.imgAvatar, data?.icon?.max)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // bindingAdapterPosition is read at tap time, so it reflects any moves since bind. It
            // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
            listener?.onPlanetClick(model, bindingAdapterPosition)
        }
    }
}
