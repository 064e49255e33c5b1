/*
 * Shows strings as WordItemView rows built in code and reports taps through Callback.onWordClick
 * with the string and its row view. bind stores the string and passes it to the view only when it
 * is non-null. onClick reads the callback when the tap happens.
 */
package com.pelvevio.room.manager.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.room.view.WordItemView

class RoomWordAdapter : BaseRVAdapter<String?>() {
    fun interface Callback {
        fun onWordClick(wordItem: String, wordItemView: WordItemView)
    }

    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = WordItemView(parent.context)
        return WordViewHolder(itemView)
    }

    inner class WordViewHolder(itemView: WordItemView?) :
        BaseRVAdapter.BaseViewHolder<String?>(itemView), View.OnClickListener {

        private var word: String? = null
        private var wordItemView: WordItemView? = null

        init {
            wordItemView = itemView;
            itemView?.setOnClickListener(this);
        }

        /**
         * A null model leaves word null and the view unchanged, so taps on that row are dropped in
         * onClick.
         */
        override fun bind(model: String?, position: Int) {
            word = model;
            model?.let {
                wordItemView?.setModel(it)
            }
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            if (v == itemView) {
                val word = word ?: return
                val wordItemView = wordItemView ?: return
                // Both arguments are non-null by this point; a null callback drops the tap.
                callback?.onWordClick(word, wordItemView);
            }
        }
    }

}
