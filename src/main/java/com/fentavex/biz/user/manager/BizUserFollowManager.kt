/*
 * Sends follow and unfollow requests for a uid and posts a FollowEvent on the default event bus,
 * unless the caller supplies its own listener. Event code 1 marks follow results and 2 marks
 * unfollow results. Success and failure both post an event, and they differ only in the error
 * message. An empty or null uid is dropped with no request and no event.
 */
package com.fentavex.biz.user.manager

import android.text.TextUtils
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.event.FollowEvent
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.user.request.BizUserFollowRequest
import com.fentavex.biz.user.request.BizUserUnFollowRequest
import com.pelvevio.manager.EventBusManager

internal object BizUserFollowManager {

    /**
     * Holds the uid so that every event it posts names the user the request was about.
     */
    class FollowRequestListener(private val uid: String?) :
        SimpleModelRequestListener<Any>() {
        /**
         * The body is empty and there is no call to super, so any completion handling in the base
         * listener is skipped.
         */
        override fun onComplete(response: BizInfo<Any>?) {

        }

        override fun onSuccess(response: BizInfo<Any>?) {
            super.onSuccess(response)
            val event = FollowEvent()
            event.event = 1
            // The errno comes from the parsed response. When there is no response it falls back to
            // -1, so a success with a null body still posts errno -1.
            event.errno = response?.errno ?: -1
            // The message is forced to empty on success, whatever the response contains.
            event.errMsg = ""
            event.uid = uid
            EventBusManager.getInstance().defaultBus.post(event)
        }

        override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
            val event = FollowEvent()
            event.event = 1
            event.errno = response?.errno ?: -1
            // The message from the failure callback is forwarded as given and may be null. errCode
            // is not copied into the event.
            event.errMsg = errMsg
            event.uid = uid
            EventBusManager.getInstance().defaultBus.post(event)
        }
    }

    class UnFollowRequestListener(private val uid: String?) :
        SimpleModelRequestListener<Any>() {
        override fun onComplete(response: BizInfo<Any>?) {

        }

        override fun onSuccess(response: BizInfo<Any>?) {
            super.onSuccess(response)
            val event = FollowEvent()
            // Code 2 marks an unfollow, so subscribers can tell it from a follow result that uses
            // code 1.
            event.event = 2
            event.errno = response?.errno ?: -1
            event.errMsg = ""
            event.uid = uid
            EventBusManager.getInstance().defaultBus.post(event)
        }

        override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
            val event = FollowEvent()
            event.event = 2
            event.errno = response?.errno ?: -1
            event.errMsg = errMsg
            event.uid = uid
            EventBusManager.getInstance().defaultBus.post(event)
        }
    }

    fun follow(uid: String?, listener: SimpleModelRequestListener<Any>? = null) {
        if (TextUtils.isEmpty(uid)) return;
        // A caller-supplied listener replaces the default completely, so that call posts no
        // FollowEvent unless the caller's own listener does.
        val requestListener = listener ?: FollowRequestListener(uid)
        BizUserFollowRequest.create()
            .withUid(uid)
            .setListener(requestListener)
            .executeString()
    }

    fun unfollow(uid: String?, listener: SimpleModelRequestListener<Any>? = null) {
        if (TextUtils.isEmpty(uid)) return;
        val requestListener = listener ?: UnFollowRequestListener(uid)
        BizUserUnFollowRequest.create()
            .withUid(uid)
            .setListener(requestListener)
            .executeString()
    }

}
