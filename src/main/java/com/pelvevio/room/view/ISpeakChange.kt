/*
 * Callbacks for a user's permission to speak and their speaking state.
 */
package com.pelvevio.room.view

interface ISpeakChange {
    /**
     * 把用户设为允许发言的状态通知
     */
    fun onAllowSpeakChange(allow: Boolean)

    fun onSpeakChange(speak: Boolean)
}
