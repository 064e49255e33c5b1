/*
 * Declares a single onDestroy callback that room components use for teardown.
 */
package com.pelvevio.room.manager

interface IRoomLifecycle {
    fun onDestroy()
}
