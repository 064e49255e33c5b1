/*
 * A chat list view that wraps a RecyclerView inside a SmartRefreshLayout, with its layout supplied
 * through getLayoutId and its child views looked up in initLayoutViews. Every method that touches
 * those children uses null-safe calls, so each one does nothing until initLayoutViews has run. The
 * layout manager and adapter are kept both here and on the RecyclerView. The position queries and
 * the scroll-to-bottom helpers read these stored copies. Finger lifts and drag starts are reported
 * through chatListCallback, and pull-to-refresh and load-more gestures are forwarded to the
 * RefreshListener.
 */
package com.fentavex.biz.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.biz.im.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ImChatListview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomConstraint(
    context, attrs, defStyleAttr
) {
    /**
     * Found in initLayoutViews; until then every refresh and loading call here is a no-op.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
        private set
    /**
     * Set the manager through this property rather than on recyclerView directly, because
     * getFirstVisiblePosition, getLastVisiblePosition, isAtBottom and the scroll helpers all read
     * this stored copy.
     */
    var layoutManager: RecyclerView.LayoutManager? = null
        /**
         * 设置LayoutManager
         */
        set(manager) {
            // Null is ignored, so a manager that has been set can never be cleared here.
            if (manager == null) return
            recyclerView?.layoutManager = manager
            field = manager
        }
    /**
     * Kept so that its itemCount can be read by isAtBottom and the scroll helpers.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    interface RefreshListener {
        fun onRefresh()
        fun onLoadMore()
    }

    /**
     * 这里可以外部调用，设置RecyclerView的Adapter，当然也可以自己调用
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // A null adapter is ignored and the previous adapter stays attached.
        if (adapter == null) return
        recyclerView?.adapter = adapter
        this.adapter = adapter
    }

    /**
     * 获取RecyclerView第一个位置
     */
    fun getFirstVisiblePosition(): Int {
        if (layoutManager == null) return -1
        // GridLayoutManager extends LinearLayoutManager, so both branches call the same lookup;
        // the order only matters for the casts.
        if (layoutManager is GridLayoutManager) {
            return (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else {
            // Other manager types throw in debug builds and return -1 otherwise, the same value as
            // having no manager.
            if (BizUtils.isDebugEnabled()) throw RuntimeException("not support layoutmanager")
            return -1
        }
    }

    /**
     * 获取RecyclerView最后一个位置
     */
    fun getLastVisiblePosition(): Int {
        if (layoutManager == null) return -1
        if (layoutManager is GridLayoutManager) {
            return (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            return (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else {
            if (BizUtils.isDebugEnabled()) throw RuntimeException("not support layoutmanager")
            return -1
        }
    }

    fun isAtBottom(): Boolean {
        // With 20 items and item 19 the last visible, 19 == 19 gives true. An empty adapter gives
        // 0 - 1 = -1, which matches the -1 returned when nothing is visible, so an empty list
        // counts as at the bottom.
        return adapter != null && layoutManager != null && (adapter?.itemCount ?: -1) - 1 == getLastVisiblePosition()
    }

    fun setLoadMoreEnabled(enable: Boolean) {
        refreshLayout?.setEnableLoadMore(enable)
    }

    fun setRefreshEnabled(enable: Boolean) {
        refreshLayout?.setEnableRefresh(enable)
    }

    fun setLoadingMore(loading: Boolean) {
        if (loading) {
            // Starts the load-more state and its listener from code; passing false ends the state
            // once loading finishes.
            refreshLayout?.autoLoadMore()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) refreshLayout?.autoRefresh() else refreshLayout?.finishRefresh()
    }

    /**
     * 自定义Decoration
     */
    fun addItemDecoration(itemDecoration: GridItemDecoration?) {
        if (itemDecoration == null) return
        recyclerView?.addItemDecoration(itemDecoration)
    }

    /**
     * 滚动到最后一项
     */
    fun postScrollToBottom() {
        // Posting defers the scroll until after work already queued on this view, such as a
        // pending layout; a missing or empty adapter yields index -1.
        post { layoutManager?.scrollToPosition((adapter?.itemCount ?: 0) - 1) }
    }

    /**
     * 延迟50ms滚动到最后一项
     */
    fun postScrollToBottomDelayed() {
        // Same as postScrollToBottom but delayed by 50 ms.
        postDelayed(Runnable {
            layoutManager?.scrollToPosition(
                (adapter?.itemCount ?: 0) - 1
            )
        }, 50)
    }

    /**
     * 滚动到最后一项
     */
    fun scrollToBottom() {
        // Scrolls immediately, unlike the two posted variants, so the item count is read at call
        // time.
        if (layoutManager == null) return
        layoutManager!!.scrollToPosition((adapter?.itemCount ?: 0) - 1)
    }

    override fun getLayoutId(): Int = R.layout.im_chat_listview

    @SuppressLint("ClickableViewAccessibility")
    override fun initLayoutViews() {
        refreshLayout = findViewById(R.id.refresh_layout)
        if (refreshLayout != null) {
            // Load-more starts off; callers turn it on with setLoadMoreEnabled.
            refreshLayout!!.setEnableLoadMore(false)
        }
        recyclerView = findViewById(R.id.recycler_view)
        // Returning false lets the RecyclerView still handle every touch; only ACTION_UP is
        // reported.
        recyclerView?.setOnTouchListener { v, event ->
            if (event == null) return@setOnTouchListener false
            if (event.action == MotionEvent.ACTION_UP) {
                chatListCallback?.onUserTouch()
            }
            false
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A drag start is reported as well, so a single drag can call onUserTouch twice,
                // once here and once on the finger lift.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    chatListCallback?.onUserTouch()
                }
            }
        })
    }

    private var refreshListener: RefreshListener? = null
    fun setRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
        // Listeners are registered only if refreshLayout exists, so call this after
        // initLayoutViews. The lambdas read refreshListener when an event fires, so a later call
        // replaces the target, and passing null leaves gestures doing nothing.
        if (refreshLayout != null) {
            refreshLayout!!.setOnLoadMoreListener { refreshLayout -> if (refreshListener != null) refreshListener!!.onLoadMore() }
        }
        if (refreshLayout != null) {
            refreshLayout!!.setOnRefreshListener { refreshLayout -> if (refreshListener != null) refreshListener!!.onRefresh() }
        }
    }

    fun loseFocus() {
        // Sends this view a focus-lost callback as if its window had lost focus.
        onWindowFocusChanged(false)
    }

    interface ChatListCallback {
        fun onUserTouch()
    }

    /**
     * Gets onUserTouch from the touch and scroll listeners; when null, user touches are ignored.
     */
    var chatListCallback: ChatListCallback? = null
}
