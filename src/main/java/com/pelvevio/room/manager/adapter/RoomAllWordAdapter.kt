/*
 * Shows a list of strings as WordAllItemView rows and reports taps through Callback.
 * onCreateViewHolder builds each row in code rather than from a layout. bind stores the string and
 * pushes it into the row view. onClick hands both the string and its view to whichever callback is
 * set when the tap happens.
 */
package com.pelvevio.room.manager.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.room.view.WordAllItemView

class RoomAllWordAdapter : BaseRVAdapter<String?>() {
    fun interface Callback {
        fun onWordItemClick(wordItem: String, wordItemView: WordAllItemView)
    }

    /**
     * Read on every tap rather than at bind time, so it can be set or swapped after rows exist;
     * leaving it null drops taps.
     */
    var callback: Callback? = null

    companion object {
        const val TAG = "RoomWordAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = WordAllItemView(parent.context)
        return WordViewHolder(itemView)
    }

    inner class WordViewHolder(itemView: WordAllItemView?) :
        BaseRVAdapter.BaseViewHolder<String?>(itemView), View.OnClickListener {

        private var word: String? = null
        private var wordItemView: WordAllItemView? = null

        init {
            wordItemView = itemView;
            itemView?.setOnClickListener(this);
        }

        override fun bind(model: String?, position: Int) {
            word = model;
            // A null model leaves word null and the view untouched, so setModel only ever receives
            // non-null text.
            model?.let {
                wordItemView?.setModel(it)
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            if (v == itemView) {
                // A row bound with null keeps word null, so its tap ends here instead of reporting
                // a null string.
                val word = word ?: return
                val wordItemView = wordItemView ?: return
                callback?.onWordItemClick(word, wordItemView);
            }
        }
    }

}
