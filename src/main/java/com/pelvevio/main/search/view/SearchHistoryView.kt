/*
 * Shows the current user's search keywords in a list and keeps them in a preference string, joined
 * by commas, under a key made from the user id. The adapter holds one item per keyword (type 1),
 * newest first, followed by a single trailing "clear" item (type 2) whenever any keyword exists.
 * onCreate wires the adapter to the list and loads the stored history. addHistory and saveHistory
 * then write the adapter's current contents back, so they rely on onCreate having run first. Row
 * taps and deletes come back through adapterListener, and a tapped keyword is passed on to
 * historyListener.
 */
package com.pelvevio.main.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.main.search.adapter.SearchHistoryAdapter
import com.pelvevio.main.search.bean.SearchHistoryBean

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CustomConstraint(context, attrs, defStyle) {
    /**
     * Stays null until onCreate looks it up in the inflated layout.
     */
    private var recyclerView: RecyclerView? = null

    var historyListener: SearchHistoryListener? = null

    fun onCreate() {
        recyclerView = findViewById(R.id.rv_search_history)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        // The listener is attached before the adapter goes into the list, so rows never show
        // without click handling.
        adapter.listener = adapterListener
        recyclerView?.adapter = adapter
        getHistory()
    }

    override fun initLayoutViews() {

    }

    override fun getLayoutId(): Int {
        return R.layout.search_history
    }

    interface SearchHistoryListener {
        fun onKeywordSelected(searchKeyword: String?)
    }

    private val adapterListener = object : SearchHistoryAdapter.SearchHistoryAdapterListener {
        override fun onKeywordDelete(model: SearchHistoryBean?) {
            // Without this check, deleting the last keyword would leave a lone "clear" row and
            // save an empty string through saveHistory. Clearing instead empties the adapter as
            // well.
            model ?: return
            adapter.removeItem(model)
            // Only the trailing "clear" item (type 2) is left
            if (adapter.itemCount == 1 && adapter.getItem(0).type == 2) {
                clearHistory()
            } else {
                saveHistory()
            }
        }

        override fun onKeywordClick(model: SearchHistoryBean?) {
            model ?: return
            historyListener?.onKeywordSelected(model.keyword)
        }

        override fun onClearClick() {
            clearHistory()
        }
    }

    private val adapter = SearchHistoryAdapter()

    private fun getHistory() {
        // A missing or empty preference gives an empty adapter with no "clear" row.
        val history = BizPreference.getStringPref(getSearchHistoryKey())
        val models: MutableList<SearchHistoryBean> = ArrayList()
        if (history.isNullOrEmpty()) {
            adapter.setItems(models)
            return
        }
        val keywords = history.split(SEPARATOR)
        keywords.forEach {
            val model = SearchHistoryBean()
            // type 1: keyword entry
            model.type = 1
            model.keyword = it
            models.add(model)
        }
        // Splitting a non-empty string gives at least one keyword, so the "clear" row is always
        // appended here.
        if (models.size > 0) {
            val model = SearchHistoryBean()
            // type 2: trailing "clear" entry
            model.type = 2
            models.add(model)
        }
        adapter.setItems(models)
    }

    private fun getLastHistory(): SearchHistoryBean? {
        val models: MutableList<SearchHistoryBean> = adapter.getItems() ?: return null
        return models.lastOrNull { it.type == 1 }
    }

    fun addHistory(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        // The cap counts the "clear" item, so 11 items means 10 keywords. Eviction only happens
        // for a keyword not already in the list. For example, with 10 keywords plus the clear row,
        // a new keyword first removes the oldest keyword (the last type-1 item), then goes to the
        // front, leaving 11 items again.
        if (findHistoryBean(keyword) == null && adapter.itemCount >= MAX_HISTORY_SIZE + 1) {

            val lastModel = getLastHistory()
            adapter.removeItem(lastModel)
        }

        val model: SearchHistoryBean? = findHistoryBean(keyword)

        // A repeated keyword is moved to the front rather than added twice, so each keyword
        // appears once.
        if (model != null) {
            adapter.removeItem(model)
            adapter.addItemFirst(model)
        } else {
            val newModel = SearchHistoryBean()
            newModel.type = 1
            newModel.keyword = keyword
            adapter.addItemFirst(newModel)
        }

        // A count of 1 means the list was empty before this keyword, so the "clear" row is added
        // after it.
        if (adapter.itemCount == 1) {
            val clearModel = SearchHistoryBean()
            clearModel.type = 2
            adapter.addItem(clearModel)
        }
        saveHistory()
    }

    fun clearHistory() {
        adapter.clearItems()
        BizPreference.putStringPref(getSearchHistoryKey(), "")
    }

    fun findHistoryBean(keyword: String?): SearchHistoryBean? {
        if (keyword.isNullOrEmpty()) return null
        val models: MutableList<SearchHistoryBean>? = adapter.getItems()
        models ?: return null
        for (model: SearchHistoryBean in models) {
            // Only an exact, case-sensitive match counts. The "clear" item is never given a
            // keyword, so it never matches.
            if (keyword == model.keyword) {
                return model
            }
        }
        return null
    }

    fun saveHistory() {
        // Only keyword items are stored, in adapter order, so the saved string lists the newest
        // first.
        val result = adapter.getItems()?.filter {
            it.type == 1
        }?.map {
            it.keyword
        }?.joinToString(separator = SEPARATOR) ?: ""
        BizPreference.putStringPref(getSearchHistoryKey(), result)
    }

    private fun getSearchHistoryKey(): String {
        // The user id is put in front of the fixed suffix, so each user has separate history.
        return BizUtils.getUid() + SEARCH_HISTORY_KEY_PREFIX
    }

    companion object {
        private const val SEARCH_HISTORY_KEY_PREFIX = "search_history"

        private const val SEPARATOR = ","

        private const val MAX_HISTORY_SIZE = 10
    }
}
