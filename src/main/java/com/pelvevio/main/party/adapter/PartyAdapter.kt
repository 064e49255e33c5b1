/*
 * Renders LiveFeed entries as party rows or banner rows. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and each holder's bind fills its views. A party
 * row shows cover, optional corner, name, online count, an optional tinted mode label and an
 * avatar strip driven by its own PartyOnlinePlayerAdapter. A banner row filters its banners and
 * sends clicks to analytics and jump dispatch, while party-row clicks reach listener only when it
 * is set.
 */
package com.pelvevio.main.party.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.baseui.widget.autoscrollviewpager.bean.WidgetViewBean
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.fentavex.lib.log.Zlog
import com.pelvevio.biz.feed.data.LiveFeed
import com.pelvevio.biz.feed.data.LiveFeedLinkInfo
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.views.WidgetActivityView

class PartyAdapter : BaseRVAdapter<LiveFeed>() {
    /**
     * Read at click time, so it can be assigned or replaced after rows are bound; while null,
     * party-row clicks are dropped.
     */
    var listener: PartyAdapterListener? = null


    interface PartyAdapterListener {
        fun onItemClick(model: LiveFeed?)
    }

    /**
     * A null item counts as a party row, whose bind then returns early; for example feed_type 2
     * gives TYPE_BANNER (1), while 0 or 5 gives TYPE_PARTY (0).
     */
    override fun getItemViewType(position: Int): Int {
        val item: LiveFeed? = getItem(position)
        if (item == null) {
            return TYPE_PARTY
        }
        val type: Int = item.feed_type
        // feed type 2 is shown as a banner, every other type as a party item
        return if (type == 2) TYPE_BANNER else TYPE_PARTY
    }

    /**
     * Any viewType other than TYPE_BANNER, unknown values included, gets the party layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_BANNER) {
            return BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.party_sub_banner_item, parent, false))
        } else {
            return PartyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.party_sub_item, parent, false))
        }
    }

    inner class PartyViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<LiveFeed>(itemView), View.OnClickListener, PartyOnlinePlayerAdapter.OnlinePlayerAdapterListener {
        var feed: LiveFeed? = null
        var iconView: SimpleDraweeView? = null
        var cornerView: SimpleDraweeView? = null
        var nameView: TextView? = null
        var onlineNumView: TextView? = null
        var labelView: TextView? = null
        var onlinePlayerList: RecyclerView? = null
        /**
         * Built once per holder in init and kept across rebinds; bind only swaps its items, so
         * recycling a row does not rebuild the inner list.
         */
        var onlinePlayerAdapter: PartyOnlinePlayerAdapter? = null

        init {
            itemView?.setOnClickListener(this)

            iconView = findView(R.id.img_party_icon)
            cornerView = findView(R.id.img_party_corner)
            nameView = findView(R.id.tv_party_name)
            onlineNumView = findView(R.id.tv_party_online_num)
            labelView = findView(R.id.tv_party_label)
            onlinePlayerList = findView(R.id.rv_online_players)
            onlinePlayerList?.layoutManager = LinearLayoutManager(itemView?.context, LinearLayoutManager.HORIZONTAL, false)
            onlinePlayerList?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
            onlinePlayerAdapter = PartyOnlinePlayerAdapter().apply {
                listener = this@PartyViewHolder
            }
            onlinePlayerList?.adapter = onlinePlayerAdapter
        }

        override fun bind(model: LiveFeed?, position: Int) {
            this.feed = model
            // Returns before touching any view, so a recycled holder keeps the previous row's
            // images and text, while feed is already null and a click then reports null.
            if (model == null) return
            ImageLoader.load(iconView, model?.cover)
            // Hidden for a null or empty corner, though the load below still runs with that value.
            cornerView?.visibility = if (TextUtils.isEmpty(model?.corner)) View.GONE else View.VISIBLE
            ImageLoader.load(cornerView, model?.corner)
            nameView?.text = StringUtils.ellipsize(model.prname, 10, true)
            onlineNumView?.text = StringUtils.getString(R.string.party_item_online_num, model.online_num)
            // Color.parseColor throws IllegalArgumentException on a malformed bg_color; the catch
            // leaves the visibility and text set just before in place, and the tint keeps its
            // earlier value.
            try {
                labelView?.visibility = if (model.mode_tag != null) View.VISIBLE else View.GONE
                labelView?.text = model.mode_tag?.text ?: ""
                model.mode_tag?.bg_color?.let {
                    labelView?.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
                }
            } catch (e: Exception) {
                Zlog.info("PartyAdapter", "label error: $e")
            }
            // The nested adapter gets this row's links, and its holders show each entry's avatar.
            onlinePlayerAdapter?.items = model?.links
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // Only itemView registers this holder as click listener, so the check just confirms
            // the source.
            if (v == itemView) {
                listener?.onItemClick(feed)
            }
        }

        override fun onPlayerClick(player: LiveFeedLinkInfo?) {

        }
    }

    inner class BannerViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<LiveFeed>(itemView) {
        var feed: LiveFeed? = null
        var bannerView: WidgetActivityView? = null

        init {
            bannerView = findView(R.id.view_banner)
        }

        override fun bind(model: LiveFeed?, position: Int) {
            this.feed = model
            // Keeps banners passing both platform and version checks; a null model or null banner
            // list gives null, which showData receives as is.
            val plats = model?.banners?.filterTo(ArrayList()) { it.isPlatformValid() && it.isVersionValid() }
            bannerView?.setCornerRadius(BizUtils.dpToPx(12f))
            bannerView?.showData("home", plats)
            // Reassigned on every bind, replacing the previous handler of a recycled holder.
            bannerView?.setOnItemClickListener { onBannerClick(this, it) }
        }

        private fun onBannerClick(viewHolder: BannerViewHolder, bean: WidgetViewBean?) {
            // A null bean is ignored: no event is tracked and no jump is dispatched.
            if (bean != null) {
                EventAgentWrapper.trackEventWithData(viewHolder.view.context, "click_banner",
                        "banner_id" to bean.id,
                        "banner_scene" to "房间列表页")
                GlobalDispatchManager.dispatchJumpData(viewHolder.view.context, bean.jump_data)
            }
        }
    }

    companion object {
        const val TYPE_PARTY = 0
        const val TYPE_BANNER = 1
    }
}
