/*
 * Shows room background choices in a RecyclerView and tracks one selected item. A tap on a cell
 * sets the shared selection, tells the listener, and then redraws every cell. After the redraw,
 * only the cell whose item equals the selection shows its v_selected marker. Callers can also set
 * or clear the selection from outside through setSelectedBackground, which redraws the same way.
 */
package com.pelvevio.room.create.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.create.bean.RoomBgResourceItem

class CreateRoomBackgroundsAdapter : BaseRVAdapter<RoomBgResourceItem>() {
    /**
     * This is a single selection shared by all view holders, and null means nothing is chosen.
     */
    private var selectedItem: RoomBgResourceItem? = null

    fun getSelectedBackground(): RoomBgResourceItem? {
        return selectedItem
    }

    fun setSelectedBackground(resource: RoomBgResourceItem?) {
        selectedItem = resource
        notifyDataSetChanged()
    }

    fun isSelected(model: RoomBgResourceItem?): Boolean {
        // Both sides must be non-null and equal by ==, so a null model is never reported as
        // selected, even while nothing is chosen.
        return model != null && selectedItem != null && model == selectedItem
    }

    var listener: BackgroundAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BackgroundViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.create_room_background_item, parent, false))
    }

    val hasSelectedItem: Boolean
        get() = selectedItem != null

    interface BackgroundAdapterListener {
        fun onBackgroundSelected(position: Int, selectedItem: RoomBgResourceItem?)
    }

    inner class BackgroundViewHolder(itemView: View?) : BaseViewHolder<RoomBgResourceItem?>(itemView), View.OnClickListener {
        var boundItem: RoomBgResourceItem? = null
        var imageView: SimpleDraweeView?
        var selectedView: View?
        var boundPosition: Int = -1

        init {
            itemView?.setOnClickListener(this)
            imageView = findView(R.id.img_background)
            selectedView = findView(R.id.v_selected)
            selectedView?.visibility = View.GONE
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // Set the selection directly; the list is refreshed once after notifying the listener
            selectedItem = boundItem
            // The listener runs before the redraw, and it can already read the new item through
            // getSelectedBackground. For example, with B selected, tapping the third cell C
            // reports (2, C), and after the redraw only C shows the marker.
            listener?.onBackgroundSelected(boundPosition, selectedItem)
            notifyDataSetChanged()
        }

        override fun bind(model: RoomBgResourceItem?, position: Int) {
            boundItem = model
            this.boundPosition = position
            // A null model is still stored as boundItem, so tapping such a cell clears the
            // selection.
            if (model == null) {
                return
            }
            ImageLoader.load(imageView, model.min_img)
            val selected = isSelected(model)
            selectedView?.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
