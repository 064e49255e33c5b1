/*
 * Lists room-type categories, each as a title over a row of selectable tags. The chosen tags from
 * all categories are kept in one adapter-wide list, capped at MAX_SELECTED_TYPES. The tag
 * container reports each toggle to onItemSelected, which updates that list and passes it to the
 * listener. Every bind rebuilds the category's tags and reuses tag objects already in the selected
 * list, so chosen tags keep their state when rows are recycled.
 */
package com.pelvevio.room.create.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.widget.tagging.bean.Tag
import com.fentavex.biz.baseui.widget.tagging.views.UnsetTagContainerLayout
import com.fentavex.biz.baseui.widget.tagging.views.UnsetTagView
import com.fentavex.lib.utils.HLog
import com.pelvevio.biz.feed.data.FeedCategoryInfo
import com.pelvevio.room.create.tag.RoomTypeTag

class CreateRoomTypesAdapter : BaseRVAdapter<FeedCategoryInfo>() {
    var listener: RoomTypesListener? = null
    /**
     * This list is shared by every row, so the cap counts tags from all categories together. The
     * listener receives this same list, not a copy.
     */
    private val selectedTags = ArrayList<RoomTypeTag>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RoomTypeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.create_room_type_item, parent, false))
    }

    interface RoomTypesListener {
        fun onTypesChanged(selectedTags: ArrayList<RoomTypeTag>)
    }

    inner class RoomTypeViewHolder(itemView: View?) : BaseViewHolder<FeedCategoryInfo?>(itemView), UnsetTagContainerLayout.OnItemSelectedListener {
        var titleView: TextView?
        var tagContainer: UnsetTagView?
        private val categoryTags = ArrayList<RoomTypeTag>()

        init {
            titleView = findView(R.id.tv_group_name)
            tagContainer = findView(R.id.tag_room_types)
            tagContainer?.setOnSelectedListener(this)
        }

        override fun onItemSelected(tag: Tag?, position: Int) {
            if (BizUtils.isDebugEnabled()) {
                HLog.i(TAG, "itemSelected:tag:$tag")
            }
            if (tag == null) {
                return
            }
            val amount = tagContainer?.childCount ?: return
            // Positions outside the container's current child range are ignored, and the listener
            // is not called for them.
            if (position in 0..<amount) {
                // This branch applies only when a toggle turns a tag on while three tags are
                // already chosen. If that tag is already in the list, nothing changes. Otherwise
                // its flag and view state are turned back off and a toast names the limit. In both
                // cases the listener is not called.
                if (tag.selected && selectedTags.size == MAX_SELECTED_TYPES) {
                    // 已达到选择上限，取消该 tag 的选中状态
                    if (!selectedTags.contains(tag)) {
                        tag.selected = false
                        tagContainer?.getChildAt(position)?.isSelected = false
                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_create_type_limit, MAX_SELECTED_TYPES))
                    }
                    return
                }
                if (tag.selected) {
                    // 选中
                    if (!selectedTags.contains(tag)) {
                        // The cast holds because bind only hands RoomTypeTag objects to the
                        // container.
                        selectedTags.add(tag as RoomTypeTag)
                    }
                } else {
                    selectedTags.remove(tag)
                }
                listener?.onTypesChanged(selectedTags)
            }
        }

        override fun onSelectionCleared() {
        }

        override fun bind(model: FeedCategoryInfo?, position: Int) {
            if (model == null) {
                return
            }

            titleView?.text = model.cat_name

            categoryTags.clear()
            for (info in model.children) {
                if (info == null) {
                    continue
                }
                // A tag is matched by equality of its extra with the child category, so a tag
                // chosen earlier is reused and stays selected. Otherwise a new tag is made from
                // the child's cat_name.
                val tag = selectedTags.firstOrNull { it.extra == info } ?: RoomTypeTag(info.cat_name)
                tag.extra = info
                categoryTags.add(tag)
            }
            tagContainer?.setTags(categoryTags.toMutableList<Tag>())
        }

    }

    companion object {
        const val TAG = "CreateRoomTypesAdapter"
        const val MAX_SELECTED_TYPES = 3
    }
}
