/*
 * Shows EmoticonItem entries as EmoticonItemView rows built in code and reports taps through
 * Callback. Each holder keeps its row view and the last bound item. bind pushes a non-null item
 * into the view, and onClick passes the item and its view to the callback current at tap time.
 */
package com.pelvevio.room.manager.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.room.data.EmoticonItem
import com.pelvevio.room.view.EmoticonItemView

class RoomEmoticonsAdapter : BaseRVAdapter<EmoticonItem?>() {
    fun interface Callback {
        fun onEmoticonClick(emoticonItem: EmoticonItem, emoticonItemView: EmoticonItemView)
    }

    /**
     * Read at tap time; while it is null, taps are ignored.
     */
    var callback: Callback? = null

    companion object {
        const val TAG = "RoomEmoticonsAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = EmoticonItemView(parent.context)
        return EmoticonViewHolder(itemView)
    }

    inner class EmoticonViewHolder(itemView: EmoticonItemView?) :
        BaseRVAdapter.BaseViewHolder<EmoticonItem?>(itemView), View.OnClickListener {

        private var emoticon: EmoticonItem? = null
        private var emoticonView: EmoticonItemView? = null

        init {
            emoticonView = itemView
            itemView?.setOnClickListener(this);
        }

        /**
         * With a null model the stored item becomes null and the view is not updated, so a later
         * tap on that row is dropped in onClick.
         */
        override fun bind(model: EmoticonItem?, position: Int) {
            emoticon = model
            model?.let {
                emoticonView?.setModel(it)
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            if (v == itemView) {
                val emoticon = emoticon ?: return
                val emoticonView = emoticonView ?: return
                // Both values are non-null here, as the Callback signature requires; a null
                // callback silently drops the tap.
                callback?.onEmoticonClick(emoticon, emoticonView)
            }
        }
    }

}
