/*
 * Search screen for rooms and users. Typing toggles the clear button, the search or cancel label
 * and the history panel. A search can start from the keyboard search action, the search button, a
 * picked history entry or a retry. doSearch checks the keyword, records it in history and sends a
 * SearchRequest. Its reply is flattened into header and item beans with numeric type codes for
 * SearchResultAdapter. LoadingManager covers the result container with loading, empty and error
 * states, and taps on results open a room, a user profile or a full list.
 */
package com.pelvevio.main.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.LoadingManager
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.user.data.BizUserInfo
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.JSONUtils
import com.fentavex.lib.utils.ThreadUtils
import com.fentavex.lib.utils.Utils
import com.pelvevio.biz.feed.data.LiveFeed
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.main.my.UserDetailActivity
import com.pelvevio.main.search.adapter.SearchResultAdapter
import com.pelvevio.main.search.bean.SearchResultBean
import com.pelvevio.main.search.bean.SearchResultItemBean
import com.pelvevio.main.search.bean.SearchResultListItemBean
import com.pelvevio.main.search.request.SearchRequest
import com.pelvevio.main.search.view.SearchHistoryView
import com.pelvevio.utils.PartyUtils

import java.lang.ref.WeakReference

/**
 * The activity is its own click listener for the clear and search buttons, and its own retry
 * callback for the loading overlay.
 */
class SearchActivity : BizBaseActivity(), View.OnClickListener, LoadingManager.LoadingRetryCallback {

    private var keywordInput: EditText? = null
    private var clearButton: ImageView? = null
    private var searchButton: TextView? = null
    private var resultList: RecyclerView? = null
    /**
     * The adapter is created once and reused by every search, and isEmptyList() on it decides
     * whether a new search shows the loading view.
     */
    private val resultAdapter = SearchResultAdapter()
    private var historyView: SearchHistoryView? = null
    /**
     * This field stays null until onCreate calls setupLoading, so every use of it is null-safe.
     */
    private var loadingManager: LoadingManager? = null

    companion object {
        const val TAG = "SearchActivity"

        /**
         * A null context falls back to BizUtils.getContext() before the intent is built and
         * launched.
         */
        fun start(context: Context?) {
            val ctx = context ?: BizUtils.getContext()
            IntentUtils.startActivitySafely(ctx, Intent(ctx, SearchActivity::class.java))
        }
    }

    /**
     * Click callbacks from the adapter, keyed by the type codes set in doSearch: type 1 is the
     * room header, 2 a room, 3 the user header and 5 a user.
     */
    private val resultListener = object : SearchResultAdapter.SearchResultAdapterListener {
        override fun onRoomClick(model: SearchResultItemBean?) {
            model?.room?.let {
                val activity: SearchActivity = this@SearchActivity
                PartyUtils.jumpToRoom(activity, it)
            }
        }

        override fun onUserClick(model: SearchResultItemBean?) {
            model?.user?.let {
                val uid = it.uid
                UserDetailActivity.start(this@SearchActivity, uid)
            }
        }

        // Only headers whose more flag is true react: type 1 opens the full room list and type 3
        // the full user list for the same keywords; any other type does nothing.
        override fun onSectionTitleClick(model: SearchResultItemBean?) {
            if (model == null) return
            if (!model.more) return
            if (model.type == 1) {
                SearchAllRoomActivity.start(this@SearchActivity, model.keywords)
            } else if (model.type == 3) {
                SearchAllUserActivity.start(this@SearchActivity, model.keywords)
            }
        }
    }

    private val historyListener = object : SearchHistoryView.SearchHistoryListener {
        // Setting the text first fires inputWatcher, so the button label and clear icon update
        // before the search hides the history panel.
        override fun onKeywordSelected(keyword: String?) {
            setKeyword(keyword)
            doSearch(keyword)
        }
    }

    /**
     * When the text becomes empty, the clear icon is hidden, the button reads as cancel and
     * history is shown again. Non-empty text leaves history alone, because only doSearch hides it.
     */
    private val inputWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val empty = TextUtils.isEmpty(s?.toString())
            clearButton?.visibility = if (!empty) View.VISIBLE else View.GONE
            searchButton?.text = if (empty) {
                StringUtils.getString(R.string.search_cancel)
            } else {
                StringUtils.getString(R.string.search_search)
            }
            if (empty) setHistoryVisibility(true)
        }
    }

    private fun doSearch(keyword: String?) {
        EventAgentWrapper.trackEvent(this@SearchActivity, "click_search")
        // The trimmed value only decides whether to search. History and the request get the
        // untrimmed keyword, so "  " shows the empty toast while " abc " searches " abc ".
        val trimmed = keyword?.trim()
        if (trimmed.isNullOrEmpty()) {
            val toastText = StringUtils.getString(R.string.search_empty_tip)
            ToastUtils.showShortToastApp(toastText)
            return
        }
        Utils.hideKeyboard(keywordInput)
        historyView?.addHistory(keyword)

        val request = SearchRequest.create().withKeyword(keyword)
        // This local listener shadows the adapter listener field of the same name.
        val resultListener = object : SimpleModelRequestListener<ArrayList<SearchResultListItemBean>>() {
            override fun onComplete(response: BizInfo<ArrayList<SearchResultListItemBean>>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.logInfo(TAG, "doSearch:onResponse:data:" + response.data)
                }
                // The overlay is hidden first, so each branch below either leaves the list showing
                // or puts up the empty or error view again.
                loadingManager?.hideContainer()
                val dataset = response.data
                if (dataset == null) {
                    // Missing data is routed into onFailure with code -1, so the user sees the
                    // same error view as a failed request.
                    onFailure(-1, "", null)
                    return
                }
                if (dataset.isEmpty()) {
                    loadingManager?.showEmpty()
                    return
                }
                val listBeans = ArrayList<SearchResultItemBean>()
                val wrapper = SearchResultBean()
                for (section in dataset) {
                    val sectionType = section.type
                    // Only sections typed "room" or "user" produce rows; sections of any other
                    // type are skipped.
                    if ("room" == sectionType) {
                        val roomList = ArrayList<LiveFeed?>()
                        val sectionList = section.list
                        val hasRooms = !sectionList.isNullOrEmpty()
                        if (hasRooms) {
                            val resolvedRooms = section.list!!
                            for (element in resolvedRooms) {
                                // Each raw element is re-serialized and parsed as a LiveFeed. Null
                                // parse results are kept here and dropped only when the item rows
                                // are built, so they still count toward showing the header.
                                roomList.add(JSONUtils.fromJson(LiveFeed::class.java, element.toString()))
                            }
                        }
                        if (roomList.isNotEmpty()) {
                            val header = SearchResultItemBean()
                            // Example: a room section with two feeds and a user section with one
                            // user give rows typed [1, 2, 2, 3, 5], with each header placed before
                            // its items.
                            header.type = 1
                            header.keywords = keyword
                            header.sectionTitle = section.title
                            header.more = section.more
                            listBeans.add(header)

                            for (feed in roomList) {
                                if (feed == null) continue
                                val item = SearchResultItemBean()
                                item.type = 2
                                item.keywords = keyword
                                item.room = feed
                                listBeans.add(item)
                            }
                        }
                    } else if ("user" == sectionType) {
                        val userList = ArrayList<BizUserInfo?>()
                        val sectionList = section.list
                        val hasUsers = !sectionList.isNullOrEmpty()
                        if (hasUsers) {
                            val resolvedUsers = section.list!!
                            for (jsonElement in resolvedUsers) {
                                userList.add(JSONUtils.fromJson(BizUserInfo::class.java, jsonElement.toString()))
                            }
                        }
                        if (userList.isNotEmpty()) {
                            val header = SearchResultItemBean()
                            header.type = 3
                            header.keywords = keyword
                            header.sectionTitle = section.title
                            header.more = section.more
                            listBeans.add(header)

                            for (user in userList) {
                                if (user == null) continue
                                val item = SearchResultItemBean()
                                item.type = 5
                                item.keywords = keyword
                                item.user = user
                                listBeans.add(item)
                            }
                        }
                    }
                }
                // Empty is reached when every section was of an unknown type or had no elements.
                if (listBeans.isEmpty()) {
                    loadingManager?.showEmpty()
                    return
                }
                // The new rows replace whatever the adapter showed from an earlier search.
                resultAdapter.setItems(listBeans)
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<ArrayList<SearchResultListItemBean>>?
            ) {
                if (BizUtils.isDebugEnabled()) HLog.logInfo(TAG, "doSearch:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                // The default error view offers retry, which comes back through onRetry.
                loadingManager?.showDefaultError()
            }
        }
        request.setListener(resultListener).executeJson()
        // The loading view appears only when nothing is listed yet. On later searches the old
        // results stay visible until the reply replaces them.
        if (resultAdapter.isEmptyList()) {
            loadingManager?.showLoading()
        }
        // History is hidden as soon as a request is sent, whatever its outcome.
        setHistoryVisibility(false)
    }

    /**
     * Returns the raw input text, or an empty string when the field or its text is null, so
     * callers never get null.
     */
    private val keyword: String
        get() {
            var result = ""
            keywordInput?.let {
                result = it.text?.toString() ?: ""
            }
            return result
        }

    private val isKeywordEmpty: Boolean
        get() = keyword.isEmpty()

    private fun setKeyword(content: String?) {
        keywordInput?.setText(content)
        // Puts the cursor after the new text. A null content sets empty text and a cursor position
        // of 0.
        keywordInput?.setSelection(content?.length ?: 0)
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val viewId = v?.id ?: return
        when (viewId) {
            // The button doubles as cancel: with empty input it closes the screen, which matches
            // the label inputWatcher shows.
            R.id.btn_search -> {
                if (isKeywordEmpty) {
                    finish()
                } else {
                    doSearch(keyword)
                }
            }
            R.id.img_clear_keyword -> {
                val clearTarget = keywordInput
                // Clearing the text fires inputWatcher, which hides this icon and shows history
                // again.
                clearTarget?.setText("")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Loading, empty and error states are drawn inside the result container, so the search bar
        // above it stays usable.
        val loadingRoot: ViewGroup? = findViewById<ViewGroup>(R.id.search_result_container)
        setupLoading(loadingRoot)
        val bgColor = DisplayUtils.getColor(R.color.app_theme_color)
        loadingManager?.setBackgroundColor(bgColor)


        keywordInput = findViewById(R.id.edit_keyword)
        val keywordField = keywordInput
        // The editor listener reaches the activity only through a weak reference.
        keywordField?.setOnEditorActionListener(ImOnEditorActionListener(this))
        keywordField?.addTextChangedListener(inputWatcher)

        clearButton = findViewById(R.id.img_clear_keyword)
        clearButton?.setOnClickListener(this)
        // Starts hidden because the input starts empty; inputWatcher shows it once text is typed.
        clearButton?.visibility = View.GONE

        searchButton = findViewById(R.id.btn_search)
        searchButton?.setOnClickListener(this)

        resultList = findViewById(R.id.rv_search_result)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        resultList?.setLayoutManager(layoutManager)
        val itemDecoration = GridItemDecoration(0, 0, 0, 0)
        resultList?.addItemDecoration(itemDecoration)
        resultAdapter.listener = resultListener
        resultList?.setAdapter(resultAdapter)

        historyView = findViewById(R.id.search_history)
        // The listener is assigned before historyView.onCreate() is called.
        historyView?.historyListener = historyListener
        historyView?.onCreate()

        keywordField?.requestFocus()
        requestKeyboard()
    }



    /**
     * Holds the activity weakly, so the EditText's listener does not keep a finished activity
     * reachable. It always returns false, whatever handleImeAction decided, and any exception is
     * printed instead of thrown.
     */
    class ImOnEditorActionListener(searchActivity: SearchActivity?) : TextView.OnEditorActionListener {

        var searchActivityRef: WeakReference<SearchActivity>? = WeakReference(searchActivity)

        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            try {
                if (searchActivityRef?.get() != null) {
                    searchActivityRef?.get()?.handleImeAction(actionId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

    }

    /**
     * Only the keyboard's search action starts a search, reading the current input text; other
     * actions return false.
     */
    private fun handleImeAction(actionId: Int): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // Trigger search
                val keyword = this@SearchActivity.keyword
                doSearch(keyword)
                true
            }
            else -> false
        }
    }

    /**
     * The one-argument form, used by onCreate, registers this activity as the retry callback.
     */
    private fun setupLoading(root: ViewGroup?) {
        loadingManager = LoadingManager(root, this)
    }

    private fun setupLoading(root: ViewGroup?, retryCallback: LoadingManager.LoadingRetryCallback?) {
        setupLoading(root, retryCallback, 0)
    }

    /**
     * Passes the top margin through to LoadingManager; the two-argument form uses 0.
     */
    private fun setupLoading(root: ViewGroup?, retryCallback: LoadingManager.LoadingRetryCallback?, marginTop: Int) {
        loadingManager = LoadingManager(root, retryCallback, marginTop)
    }

    private fun setHistoryVisibility(visible: Boolean) {
        val newVisibility = if (visible) View.VISIBLE else View.GONE
        historyView?.visibility = newVisibility
    }

    private fun requestKeyboard() {
        // Shows the keyboard 200 ms later instead of right away, after onCreate has requested
        // focus for the input.
        ThreadUtils.postDelayed({ Utils.showKeyboard(this, keywordInput) }, 200)
    }

    /**
     * Retry searches the text currently in the input, which may differ from the keyword of the
     * search that failed.
     */
    override fun onRetry() {
        val currentKeyword = keyword
        doSearch(currentKeyword)
    }
}
