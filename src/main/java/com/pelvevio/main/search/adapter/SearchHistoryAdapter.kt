/*
 * Shows a search history list in a RecyclerView with two kinds of rows: keyword rows and a single
 * clear row. The row kind comes from each bean's type field. Each view holder is an inner class,
 * so its clicks go to the adapter's one listener. That listener is read when the click happens, so
 * it can be set or swapped after the rows are bound. With no listener set, clicks are still passed
 * to the tracker but nothing else happens.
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
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.main.search.bean.SearchHistoryBean

class SearchHistoryAdapter : BaseRVAdapter<SearchHistoryBean>() {

    /**
     * Callbacks for row clicks; the bean passed in is whatever the row last bound, which may be
     * null.
     */
    interface SearchHistoryAdapterListener {

        /**
         * 搜索关键字点击
         */
        fun onKeywordClick(model: SearchHistoryBean?)


        /**
         * 搜索关键字删除按钮点击
         */
        fun onKeywordDelete(model: SearchHistoryBean?)

        /**
         * 搜索关键字清空按钮点击
         */
        fun onClearClick()
    }

    companion object {
        // 搜索历史关键字Type
        const val TYPE_KEYWORD = 0
        // 搜索历史清空
        const val TYPE_CLEAR = 1
    }

    var listener: SearchHistoryAdapterListener? = null

    fun getSearchHistoryAdapterListener(): SearchHistoryAdapterListener? {
        return listener
    }

    fun setSearchHistoryAdapterListener(listener: SearchHistoryAdapterListener?) {
        this.listener = listener
    }

    /**
     * The bean type values are not the view-type constants: type 1 gives TYPE_KEYWORD (0), type 2
     * gives TYPE_CLEAR (1), and any other value, such as 0 or 3, also gives a keyword row.
     */
    override fun getItemViewType(position: Int): Int {
        when (getItem(position).type) {
            1 -> {
                return TYPE_KEYWORD
            }
            2 -> {
                return TYPE_CLEAR
            }
        }
        return TYPE_KEYWORD
    }

    /**
     * An unknown viewType falls back to the keyword layout, so a holder is always returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_KEYWORD -> {
                return KeywordViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_history_keyword, parent, false))
            }
            TYPE_CLEAR -> {
                return ClearViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_history_clear, parent, false))
            }
        }
        return KeywordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_history_keyword, parent, false))
    }


    internal inner class KeywordViewHolder constructor(itemView: View?) : BaseRVAdapter.BaseViewHolder<SearchHistoryBean?>(itemView), View.OnClickListener {

        private var keywordView // 关键字
                : TextView? = null
        private var deleteView // 删除按钮
                : ImageView? = null
        /**
         * Kept from the last bind so that onClick can report the row's item; if the row was bound
         * with null, it stays null.
         */
        private var bean: SearchHistoryBean? = null

        /**
         * The row root and the delete icon share this one handler, and onClick tells them apart by
         * view.
         */
        init {
            itemView?.setOnClickListener(this)

            keywordView = findView(R.id.tv_history_keyword)

            deleteView = findView(R.id.img_history_delete)
            deleteView?.setOnClickListener(this)
        }

        override fun bind(model: SearchHistoryBean?, position: Int) {
            bean = model
            if (model == null) {
                return
            }
            keywordView?.setText(model.keyword)
        }

        /**
         * A click on the row root reports onKeywordClick, and a click on the delete icon reports
         * onKeywordDelete; the icon has its own listener, so a tap on it reaches only the delete
         * branch.
         */
        override fun onClick(v: View?) {
            Tracker.onClick(v);var viewId: Int? = null
            if (v != null) {
                viewId = v.id
            }
            // viewId is null only when v is null; a view without an id still gives a number here.
            if (viewId == null) {
                return
            }
            val id = viewId.toInt()

            if (v == itemView) {
                listener?.onKeywordClick(bean)
            }

            if (id == R.id.img_history_delete) {
                listener?.onKeywordDelete(bean)
            }
        }
    }


    internal inner class ClearViewHolder constructor(itemView: View?) : BaseRVAdapter.BaseViewHolder<SearchHistoryBean?>(itemView), View.OnClickListener {

        init {
            itemView?.setOnClickListener(this)
        }

        /**
         * The clear row shows fixed content, so there is nothing to bind.
         */
        override fun bind(model: SearchHistoryBean?, position: Int) {}

        override fun onClick(v: View?) {
            Tracker.onClick(v);if (v == itemView) {
                listener?.onClearClick()
            }
        }
    }
}
