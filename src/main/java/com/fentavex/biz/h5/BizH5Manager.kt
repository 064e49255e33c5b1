/*
 * Holds one process-wide BizH5Manager, created on first access to instance through a synchronized
 * lazy, which keeps the listener most recently bound.
 */
package com.fentavex.biz.h5

import kotlin.LazyThreadSafetyMode

class BizH5Manager {
    var listener: BizH5Listener? = null
    fun bindListener(listener: BizH5Listener) {
        this.listener = listener
    }

    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BizH5Manager() }

        @JvmStatic
        val instance: BizH5Manager
            get() = instanceLazy
        @JvmStatic
        fun init() {
        }

        const val TAG = "BizH5Manager"
    }
}
