/*
 * Keeps one cached gift list in memory and ties it to a remote version string saved in
 * preferences. checkGiftVersion fetches the remote version and, if it differs from the saved one
 * or no non-empty list is cached, keeps it in pendingVersion and requests the list. A successful
 * list load replaces the cache, saves the pending version, then on the UI thread calls the
 * registered listener once and clears it. refresh starts a list load and a version save side by
 * side, without comparing versions. State shared across these async callbacks: giftListInfo,
 * listener and pendingVersion.
 */
package com.fentavex.biz.gift

import android.text.TextUtils
import com.google.gson.JsonObject
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.gift.data.BizGiftInfo
import com.fentavex.biz.gift.data.BizGiftListInfo
import com.fentavex.biz.gift.data.BizGiftVersionData
import com.fentavex.biz.gift.request.BizGiftListRequest
import com.fentavex.biz.gift.request.BizGiftVersionRequest
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class BizGiftManager private constructor() {
    /**
     * Null until the first successful list load, then replaced as a whole on each later success.
     */
    var giftListInfo: BizGiftListInfo? = null

    /**
     * Holds only one listener: a second checkGiftVersion call before notification replaces the
     * first.
     */
    private var listener: GiftResUpdatedListener? = null

    /**
     * Written by checkGiftVersion and cleared only by a successful load, so after a failed load a
     * later successful load, including one started by refresh, still saves this leftover value.
     */
    private var pendingVersion: String? = null

    val giftList: ArrayList<BizGiftInfo>?
        get() = if (giftListInfo != null) giftListInfo!!.giftList else null

    /**
     * Read from preferences on every access.
     */
    private val savedVersion: String
        get() = BizPreference.getStringPref(KEY_GIFT_VERSION)

    interface GiftResUpdatedListener {
        fun onGiftResUpdated()
    }

    fun checkGiftVersion(checkListener: GiftResUpdatedListener) {
        listener = checkListener
        val versionListener = object : SimpleModelRequestListener<BizGiftVersionData>() {

            override fun onComplete(response: BizInfo<BizGiftVersionData>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getGiftVersion:onResponse:data:" + response.data)
                }
                val data = response.data
                if (data == null) {
                    // A missing body is routed to onFailure, which only logs, so no load starts
                    // and the listener stays registered.
                    onFailure(-1, "", null)
                    return
                }
                val version = data.version
                if (TextUtils.isEmpty(version)) {
                    onFailure(-1, "", null)
                    return
                }
                // Reload the list when the version changed or no non-empty list is cached
                if (!TextUtils.equals(version, savedVersion) || giftListInfo == null || giftListInfo!!.isEmpty) {
                    // For example, saved "12" and remote "13" set pendingVersion to "13" and start
                    // a load; "12" stays saved until that load succeeds.
                    pendingVersion = version
                    loadGiftList()
                } else {
                    // When a reload is needed, the version is stored only after the list load
                    // succeeds, so a failed load is retried on the next check.
                    BizPreference.putStringPref(KEY_GIFT_VERSION, version)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<BizGiftVersionData>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getGiftVersion:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }

        BizGiftVersionRequest.create()
                .setListener(versionListener)
                .execute()
    }

    private fun loadGiftList() {

        val giftListListener = object : SimpleModelRequestListener<JsonObject>() {

            override fun onSuccess(response: BizInfo<JsonObject>?) {
                super.onSuccess(response)

                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getGiftList:onAsyncResponse:data:" + response?.data)
                }

                // Null data is routed to onFailure, leaving the cache and pendingVersion unchanged
                // and the listener un-notified.
                val giftListObj = response?.data ?: run {
                    onFailure(-1, "", null)
                    return
                }
                // Converts the Gson tree to org.json through its text form, since
                // BizGiftListInfo.parse takes a JSONObject.
                val obj = JSONObject(giftListObj.toString())
                val info = BizGiftListInfo()
                info.parse(obj)
                giftListInfo = info
                pendingVersion?.let { BizPreference.putStringPref(KEY_GIFT_VERSION, it) }
                pendingVersion = null

                // The listener runs on the UI thread, and the cache is already replaced by the
                // time it runs.
                ThreadUtils.runOnUiThread { notifyAndClearListener(this@BizGiftManager) }
            }

            // The result is handled in onSuccess, so this callback is left empty.
            override fun onComplete(response: BizInfo<JsonObject>) {
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<JsonObject>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getGiftList:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }

            // Clears the listener after one call, so later loads, such as those from refresh,
            // notify nobody unless checkGiftVersion registers a new listener.
            private fun notifyAndClearListener(obj: BizGiftManager) {
                val giftListener = obj.listener
                giftListener?.onGiftResUpdated()
                obj.listener = null
            }
        }

        BizGiftListRequest.create()
                .setListener(giftListListener)
                .execute()
    }

    /**
     * Both requests run independently, so the version is saved whether or not this list load
     * succeeds.
     */
    fun refresh() {
        loadGiftList()
        updateGiftVersion()
    }

    fun updateGiftVersion() {
        val versionListener = object : SimpleModelRequestListener<BizGiftVersionData>() {

            override fun onComplete(response: BizInfo<BizGiftVersionData>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateGiftVersion:onResponse:data:" + response.data)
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

                // Saves the remote version unconditionally, unlike checkGiftVersion, which defers
                // saving until the list has loaded.
                BizPreference.putStringPref(KEY_GIFT_VERSION, version)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<BizGiftVersionData>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateGiftVersion:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                }
            }
        }

        BizGiftVersionRequest.create()
                .setListener(versionListener)
                .execute()
    }

    companion object {

        const val TAG = "BizGiftManager"


        const val KEY_GIFT_VERSION = "key_gift_version"

        @JvmStatic
        val instance: BizGiftManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BizGiftManager() }
    }
}
