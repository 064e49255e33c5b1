/*
 * Keeps a first-in, first-out queue of gifts and tells its single ProviderListener each time one
 * is added. close() stops intake and empties the queue until open() is called, and release() also
 * empties it and drops the listener.
 */
package com.pelvevio.room.manager.giftconsumer

import java.util.LinkedList

class GiftProvider<T> {
    private var listener: ProviderListener? = null
    private val gifts = LinkedList<T>()
    private var accepting = true


    fun clearr() {
        gifts.clear()
        listener?.clear()
    }

    fun setListener(listener: ProviderListener?) {
        this.listener = listener
    }

    fun release() {
        clearr()
        listener = null
    }

    fun close() {
        accepting = false
        clearr()
    }

    fun open() {
        accepting = true
    }

    fun takeNext(): T? {
        return gifts.poll()
    }

    fun isEmpty() = gifts.isEmpty()

    fun offer(gift: T?): Boolean {
        // When closed or given null, nothing is queued and the listener is not called.
        return if (!accepting || gift == null) {
            false
        } else {
            gifts.add(gift)
            // The listener runs synchronously here, so it may take this gift off the queue before
            // offer returns.
            listener?.onProviderChanged(this)
            return true
        }
    }

    fun peekNext(): T? {
        return gifts.peek()
    }

    fun notifyListener() {
        listener?.onProviderChanged(this) ?: return
    }


    interface ProviderListener {
        fun onProviderChanged(provider: GiftProvider<*>?)

        fun clear()
    }

}
