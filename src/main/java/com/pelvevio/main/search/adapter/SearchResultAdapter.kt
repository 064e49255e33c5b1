/*
 * Shows search results in a RecyclerView as section titles, room rows and user rows, choosing the
 * row kind from each bean's type field. Each inner view holder keeps the bean it last bound. When
 * a row is tapped, the holder passes that bean to the adapter's shared listener. Room and user
 * taps also send an analytics event named click_search_result with the search keyword and the
 * tapped item's id. Empty strings stand in for any missing keyword or id.
 */
package com.pelvevio.main.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.main.search.bean.SearchResultItemBean

/**
 * 搜索结果Adapter
 *
 */
class SearchResultAdapter : BaseRVAdapter<SearchResultItemBean>() {

    /**
     * Click callbacks for each row kind; the bean passed in may be null if the row was bound with
     * null.
     */
    interface SearchResultAdapterListener {
        /**
         * 房间点击
         *
         */
        fun onRoomClick(model: SearchResultItemBean?)

        /**
         * 用户点击
         *
         */
        fun onUserClick(model: SearchResultItemBean?)

        /**
         * 导航标题点击
         *
         */
        fun onSectionTitleClick(model: SearchResultItemBean?)
    }

    companion object {
        // 导航标题
        const val TYPE_SECTION_TITLE = 1

        // 房间
        const val TYPE_ROOM = 2

        // 用户
        const val TYPE_USER = 3
    }

    /**
     * One listener shared by every holder and read when a click happens; the get and set methods
     * below read and write this same property.
     */
    var listener: SearchResultAdapterListener? = null

    fun getSearchHistoryAdapterListener(): SearchResultAdapterListener? {
        return listener
    }

    fun setSearchHistoryAdapterListener(listener: SearchResultAdapterListener?) {
        this.listener = listener
    }

    /**
     * Bean types and view-type constants differ: types 1 and 3 both give a section title, 2 gives
     * a room row, 5 gives a user row (TYPE_USER, 3), and anything else, such as 4, falls back to a
     * section title.
     */
    override fun getItemViewType(position: Int): Int {
        when (getItem(position).type) {
            1, 3 -> return TYPE_SECTION_TITLE
            2 -> return TYPE_ROOM
            5 -> return TYPE_USER
        }
        return TYPE_SECTION_TITLE
    }

    /**
     * Unknown view types fall back to the section title layout, so a holder is always created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_SECTION_TITLE -> return SectionTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_section_title, parent, false))
            TYPE_ROOM -> return RoomViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_room_item, parent, false))
            TYPE_USER -> return UserViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_user_item, parent, false))
        }

        return SectionTitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_section_title, parent, false))
    }


    internal inner class SectionTitleViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<SearchResultItemBean?>(itemView), View.OnClickListener {

        private var titleView // 标题
                : TextView? = null

        private var moreArrow // more arrow
                : ImageView? = null

        private var item: SearchResultItemBean? = null

        init {
            itemView?.setOnClickListener(this)

            titleView = findView(R.id.tv_section_title)

            moreArrow = findView(R.id.img_section_rightarrow)
        }

        /**
         * A null model leaves the views as they are but still clears the stored item, so a later
         * click reports null.
         */
        override fun bind(model: SearchResultItemBean?, position: Int) {
            item = model
            if (model == null) {
                return
            }
            titleView?.setText(model.sectionTitle)
            // INVISIBLE rather than GONE keeps the arrow's space, so the title lays out the same
            // whether or not there is more.
            moreArrow?.setVisibility(if (model.more) View.VISIBLE else View.INVISIBLE)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v);if (v == itemView) {
                listener?.onSectionTitleClick(item)
            }
        }
    }

    internal inner class RoomViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<SearchResultItemBean?>(itemView), View.OnClickListener {

        private var coverView // room cover
                : SimpleDraweeView? = null

        private var nameView // room name
                : TextView? = null

        private var idView // room id
                : TextView? = null

        private var item: SearchResultItemBean? = null

        init {
            itemView?.setOnClickListener(this)

            coverView = findView(R.id.img_room_cover)
            nameView = findView(R.id.tv_room_name)
            idView = findView(R.id.tv_room_id)
        }

        /**
         * Binding stops before touching any view when the bean has no room object.
         */
        override fun bind(model: SearchResultItemBean?, position: Int) {
            item = model
            if (model == null) {
                return
            }
            val room = model.room ?: return
            ImageLoader.load(coverView, room.cover)
            nameView?.setText(room.prname)
            // The id line is formatted from a string resource with out_id, while the click event
            // below reports liveid instead.
            idView?.setText(StringUtils.getString(R.string.search_room_id, room.out_id))
        }

        /**
         * The listener is told first, then the event is logged; the same event name is used for
         * user clicks, and the second pair's key tells room and user apart.
         */
        override fun onClick(v: View?) {
            Tracker.onClick(v);if (v == itemView) {
                listener?.onRoomClick(item)
                // Each null value becomes an empty string, so both pairs are always sent; for
                // example, a missing keyword is logged as key_word with the value "".
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(), "click_search_result",
                    Pair<String, String>("key_word", if (item?.keywords != null) item?.keywords!! else ""),
                    Pair<String, String>("room_id", if (item?.room?.liveid != null) item?.room?.liveid!! else "")
                )
            }
        }
    }

    internal inner class UserViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<SearchResultItemBean?>(itemView), View.OnClickListener {

        private var avatarView // user avatar
                : SimpleDraweeView? = null

        private var nameView // user name
                : TextView? = null

        private var uidView // user uid
                : TextView? = null

        private var item: SearchResultItemBean? = null

        init {
            itemView?.setOnClickListener(this)

            avatarView = findView(R.id.img_user_avatar)
            nameView = findView(R.id.tv_user_name)
            uidView = findView(R.id.tv_user_uid)
        }

        override fun bind(model: SearchResultItemBean?, position: Int) {
            item = model
            if (model == null) {
                return
            }
            // As with rooms, a bean with no user object leaves the row's views untouched.
            val user = model.user ?: return
            ImageLoader.load(avatarView, user.avatar)
            nameView?.setText(user.nickname)
            // The uid line is built from a string resource with the user's uid.
            uidView?.setText(StringUtils.getString(R.string.search_user_uid, user.uid))
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v);if (v == itemView) {
                listener?.onUserClick(item)
                // Same event as the room click, but it carries the user's uid under
                // search_user_id, with an empty string when the uid is missing.
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(), "click_search_result",
                    Pair<String, String>("key_word", if (item?.keywords != null) item?.keywords!! else ""),
                    Pair<String, String>("search_user_id", if (item?.user?.uid != null) item?.user?.uid!! else "")
                )
            }
        }

    }
}
