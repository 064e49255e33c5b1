/*
 * RecyclerView adapter whose items each load a Lottie animation from the item's planet_ani URL. A
 * tap reports the bound model and its current adapter position to the listener. Binding only loads
 * the animation; nothing in this adapter starts playback.
 */
package com.pelvevio.main.find.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.hualian.databinding.FindPlanetTopItemBinding
import com.pelvevio.biz.feed.data.FeedHomeItemInfo

/**
 * 发现页上方星球画廊：每项是星球的 Lottie 动画，居中项由 FindFragment 循环播放
 */
class FindPlanetsTopAdapter : BaseRVAdapter<FeedHomeItemInfo>() {

    interface PlanetsTopAdapterListener {
        fun onPlanetClick(model: FeedHomeItemInfo?, position: Int)
    }

    private var listener: PlanetsTopAdapterListener? = null

    fun setListener(listener: PlanetsTopAdapterListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopPlanetViewHolder(FindPlanetTopItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class TopPlanetViewHolder(private val binding: FindPlanetTopItemBinding) :
        BaseViewHolder<FeedHomeItemInfo>(binding.root), View.OnClickListener {

        private var model: FeedHomeItemInfo? = null

        init {
            itemView.setOnClickListener(this)
            // 动画地址下载失败时只保留空白项
            binding.lavAnim.setFailureListener { }
        }

        override fun bind(data: FeedHomeItemInfo?, position: Int) {
            model = data
            // Each bind first cancels the animation left from the previous item.
            binding.lavAnim.cancelAnimation()
            val anim = data?.planet_ani
            // With a null or empty URL nothing new is loaded, and the view keeps whatever
            // composition an earlier bind left in it, stopped.
            if (!TextUtils.isEmpty(anim)) {
                binding.lavAnim.setAnimationFromUrl(anim)
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // The position is taken at tap time. It can be NO_POSITION (-1) while the item is
            // being removed.
            listener?.onPlanetClick(model, bindingAdapterPosition)
        }
    }
}
