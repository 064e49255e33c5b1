/*
 * Keeps the emoticon list in one process-wide instance and reloads it only when the version
 * reported by the server differs from the version kept in preferences. checkEmoticonVersion
 * fetches the version. When a reload is needed, it parks that version in pendingVersion and calls
 * loadEmoticonList. A successful load replaces items, persists the parked version and notifies the
 * registered listener. updateEmoticons instead runs a list load and a separate version fetch that
 * writes the version at once, with no listener involved. listener and pendingVersion are shared by
 * all requests, so a second check overwrites the first caller before the first load completes.
 */
package com.pelvevio.room.manager

import android.text.TextUtils
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.EmoticonItem
import com.pelvevio.room.data.EmoticonVersionData
import com.pelvevio.room.request.EmoticonListRequest
import com.pelvevio.room.request.EmoticonVersionRequest
import kotlin.jvm.JvmStatic

class EmoticonResManager private constructor() {

    /**
     * Holds only the latest caller of checkEmoticonVersion. It is cleared after one successful
     * list load, or when no load is needed, so each registration is notified at most once.
     */
    private var listener: EmoticonResUpdatedListener? = null
    /**
     * Version from the latest check that is waiting for a successful list load. It is null when
     * nothing is pending, so a list load started by updateEmoticons writes no version here.
     */
    private var pendingVersion: String? = null
    /**
     * Replaced as a whole by each successful list load, and null until the first one.
     */
    var items: ArrayList<EmoticonItem>? = null
        private set

    companion object {

        @JvmStatic
        val instance: EmoticonResManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EmoticonResManager() }
        const val TAG = "EmoticonResManager"
        /**
         * Preference key for the version that the cached items were loaded for.
         */
        const val KEY_EMOTICON_VERSION = "key_emoticon_version"
    }

    /**
     * If the version is unchanged and items is non-empty, no list is loaded. The listener is then
     * not called and is released.
     */
    fun checkEmoticonVersion(checkListener: EmoticonResUpdatedListener) {
        // Overwrites any earlier caller, so only the most recent registration can be notified.
        listener = checkListener
        val request = EmoticonVersionRequest.create()
        request.setListener(object : SimpleModelRequestListener<EmoticonVersionData>() {
            override fun onComplete(response: BizInfo<EmoticonVersionData>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getEmoticonVersion:onResponse:data:" + response.data)
                }
                val data = response.data
                if (data == null) {
                    // Missing data or an empty version goes to onFailure, which only logs, so
                    // items and the stored version stay as they were.
                    onFailure(-1, "", null)
                    return
                }
                val version = data.version
                if (TextUtils.isEmpty(version)) {
                    onFailure(-1, "", null)
                    return
                }
                // Reload the list when the version changed or the cached list is empty
                if (TextUtils.equals(version, getStoredVersion()) && items != null) {
                    // Example: the stored version is "3", the server reports "3" and items is an
                    // empty list, so the list is still reloaded.
                    if (items?.isEmpty() == true) {
                        loadEmoticonList()
                    } else if (listener === checkListener) {
                        listener = null
                    }
                } else {
                    // The version is stored only once the list load succeeds, so a failed load is
                    // retried on a later check.
                    pendingVersion = version
                    loadEmoticonList()
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<EmoticonVersionData>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getEmoticonVersion:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        })
        request.executeString()
    }

    fun loadEmoticonList() {
        val request = EmoticonListRequest.create()
        request.setListener(
            object : SimpleModelRequestListener<ArrayList<EmoticonItem>>() {
                // This handler does nothing; the list is processed in onSuccess below.
                override fun onComplete(response: BizInfo<ArrayList<EmoticonItem>>) {

                }

                override fun onSuccess(response: BizInfo<ArrayList<EmoticonItem>>?) {
                    super.onSuccess(response)
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i(TAG, "getEmoticonList:onAsyncResponse:data:" + response?.data)
                    }
                    val data: ArrayList<EmoticonItem>? = response?.data
                    if (data == null) {
                        // Null data only logs, and listener and pendingVersion are kept, so a
                        // later successful load still notifies and stores them.
                        onFailure(-1, "", null)
                        return
                    }
                    items = data
                    // The version is written only after items is assigned, which ties the stored
                    // version to a list that actually loaded.
                    pendingVersion?.let { BizPreference.putStringPref(KEY_EMOTICON_VERSION, it) }
                    pendingVersion = null
                    listener?.onUpdated()
                    listener = null
                }

                override fun onFailure(
                    errCode: Int,
                    errMsg: String?,
                    response: BizInfo<ArrayList<EmoticonItem>>?
                ) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i(TAG, "getEmoticonList:onFailure:errCode:$errCode errMsg:$errMsg")
                    }
                }
            })
        request.executeString()
    }

    /**
     * Resets ownStatus in place on every cached item, changing the shared EmoticonItem objects.
     * Does nothing when items is null or empty.
     */
    fun clearOwnStatus() {
        if (items == null) {
            return
        }

        if (items!!.isEmpty()) {
            return
        }

        for (emoticon in items!!) {
            emoticon.ownStatus = null
        }

    }

    /**
     * The two requests run independently, so the version can be stored even if the list load
     * fails. This list load also stores any pendingVersion left over from an earlier check.
     */
    fun updateEmoticons() {
        loadEmoticonList()
        updateEmoticonVersion()
    }

    fun updateEmoticonVersion() {
        val request = EmoticonVersionRequest.create()
        request.setListener(object : SimpleModelRequestListener<EmoticonVersionData>() {
            override fun onComplete(response: BizInfo<EmoticonVersionData>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateEmoticonVersion:onResponse:data:" + response.data)
                }
                val data = response.data
                if (data == null) {
                    onFailure(-1, "", null)
                    return
                }
                val version = data.version
                if (TextUtils.isEmpty(version)) {
                    onFailure(-1, "", null)
                    return
                }
                // Stored as soon as it arrives, unlike in checkEmoticonVersion, where it waits for
                // the list.
                BizPreference.putStringPref(KEY_EMOTICON_VERSION, version)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<EmoticonVersionData>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateEmoticonVersion:onFailure:errCode:$errCode errMsg:$errMsg")
                }
            }
        })
        request.executeString()
    }

    private fun getStoredVersion(): String {
        return BizPreference.getStringPref(KEY_EMOTICON_VERSION)
    }

    /**
     * Called once after a list load triggered by checkEmoticonVersion succeeds.
     */
    interface EmoticonResUpdatedListener {
        fun onUpdated()
    }
}
