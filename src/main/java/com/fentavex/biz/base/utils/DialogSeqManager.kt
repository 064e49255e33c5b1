/*
 * Runs dialog requests one at a time in priority order. enqueue adds an item and starts it at once
 * if the queue was empty. showNext peeks the head item and calls its listener. handleNext removes
 * the current item and shows the next one. The item being shown stays in the queue until removed,
 * and a 30-second timer advances the queue if the caller never calls handleNext.
 */
package com.fentavex.biz.base.utils

import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.ThreadUtils

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 弹窗顺序管理，一次只展示一个，等到队列处理，一次只处理一个，规范显示秩序。
 */
class DialogSeqManager {
    companion object {
        const val TAG = "DialogSeqManager"

        private val holder: DialogSeqManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogSeqManager()
        }

        @JvmStatic
        fun getInstance(): DialogSeqManager = holder

        @JvmStatic
        fun init() {}

        private fun comparePriority(b1: DialogItem?, b2: DialogItem?): Int {
            // Higher priority sorts first: for priorities 5 and 2, 2 - 5 = -3 puts the 5 item
            // ahead; a null item counts as 0.
            return (b2?.priority ?: 0) - (b1?.priority ?: 0)
        }
    }

    /**
     * The capacity of 16 is only the initial size, since the queue grows as needed; items of equal
     * priority have no guaranteed order.
     */
    private var queue: PriorityBlockingQueue<DialogItem> = PriorityBlockingQueue(16, { b1, b2 ->
        comparePriority(b1, b2)
    })

    var currentItem: DialogItem? = null
    private var timeoutDisposable: Disposable? = null

    fun enqueue(key: String, priority: Int = 0, listener: OnHandleListener? = null) {
        Zlog.info(TAG, "add item start --- key:$key, priority:$priority")
        queue.add(DialogItem(key, priority, listener))
        Zlog.info(TAG, "add item size --- size: ${queue.size}")
        // A size of 1 means the queue was empty, so nothing is showing and the new item starts at
        // once. Otherwise the item waits for handleNext, even when its priority is higher than the
        // one currently shown.
        if (queue.size == 1) {
            showNext()
        }
    }

    fun clear() {
        // currentItem keeps its value here; a later handleNext finds nothing to remove and simply
        // shows whatever has been enqueued since.
        timeoutDisposable?.dispose()
        queue.clear()
    }

    private fun showNext() {
        if (queue.isEmpty()) {
            Zlog.info(TAG, "start handle --- empty")
            return
        }
        // peek rather than poll: the item stays queued while it is shown, which is what makes the
        // size check in enqueue mean that nothing is showing.
        currentItem = queue.peek()
        Zlog.info(TAG, "start handle --- currItem: $currentItem")
        currentItem?.also { handleItem(it) }
    }

    fun handleNext() {
        Zlog.info(TAG, "handle next --- start")
        // Cancels the pending timeout so it cannot advance the queue a second time for the same
        // item.
        timeoutDisposable?.dispose()
        currentItem?.also {
            //移除当前的
            Zlog.info(TAG, "handle next --- remove pre one")
            // remove uses data-class equality, so it drops one queued item with the same key,
            // priority and listener.
            queue.remove(it)
            currentItem = null
        }
        Zlog.info(TAG, "handle next --- go")
        showNext()
    }

    private fun handleItem(dialogItem: DialogItem) {
        try {
            Zlog.info(TAG, "do handle")
            // The timer fires on RxJava's computation scheduler, and the callback is posted
            // through ThreadUtils. The identity check stops a stale timer from skipping an item
            // that became current after this one.
            timeoutDisposable = Single.timer(30, TimeUnit.SECONDS).subscribe { _ ->
                ThreadUtils.post {
                    if (currentItem === dialogItem) {
                        Zlog.info(TAG, "handle next --- after 30s in dispose")
                        handleNext()
                    }
                }
            }
            // The timer is armed before the listener runs, so if the listener throws, the error is
            // logged and the item still advances after 30 seconds.
            dialogItem.listener?.onHandle()
        } catch (e: Exception) {
            Zlog.info(TAG, "error:$e")
        }
    }

    /**
     * Two items are equal when key, priority and listener all match, and handleNext relies on that
     * equality to remove an item.
     */
    data class DialogItem(
        val key: String,
        val priority: Int,
        val listener: OnHandleListener?
    )


    /**
     * A fun interface, so callers can pass a lambda as the listener.
     */
    fun interface OnHandleListener {
        fun onHandle()
    }
}
