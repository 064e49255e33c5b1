/*
 * Reports app activation once through AdReportActiveManager and exposes device and user
 * identifiers to the analytics layer through the BizQDASStates getters. refresh calls
 * reportActive, which checks a persisted first-start flag, an in-flight flag and a process-wide
 * attempt counter before it sends the request. A success clears the first-start flag, so later
 * calls only log. A failure clears the in-flight flag, so a later call may retry. The first
 * fourteen attempts also require non-blank oaid and m2 values; after that, retries are sent
 * without that check and are not counted.
 */
package com.pelvevio.delegate

import android.os.Build
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.AdReportActiveManager
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.analyze.BizQDASStates
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImplQDASStates : BizQDASStates {

    /**
     * Set before each request and cleared only in onFailure, so after a success it stays true and
     * this instance sends no further requests. It is volatile so the callback's write is seen by
     * the next reportActive call.
     */
    @Volatile
    var requesting = false

    /**
     * Synchronized so two concurrent refresh calls cannot both see requesting as false and send
     * two requests.
     */
    @Synchronized
    fun reportActive() {
        // Stays empty if encoding throws; the value is only handed on to requestActive.
        var osVersion = ""
        try {
            osVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // This counted branch is taken only while fewer than MAX_LAUNCH_COUNT attempts have been
        // made and both identifier values are non-blank.
        if (launchCount < MAX_LAUNCH_COUNT &&
            !EventAgentWrapper.oaidValue.isNullOrBlank() &&
            !EventAgentWrapper.m2Value.isNullOrBlank() &&
            StatisticsSharedPreferences.isFirstStartApp(true) &&
            !requesting
        ) {
            requesting = true
            // Counts sent attempts, not calls. For example, after 14 failed attempts launchCount
            // is 14, and every further call goes to the second branch.
            launchCount++
            requestActive(osVersion, object :
                SimpleModelRequestListener<AdReportActiveManager.ReportActiveResult>() {
                override fun onComplete(response: BizInfo<AdReportActiveManager.ReportActiveResult>) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(TAG, "requestActive:onResponse:data:" + response.data)
                    }
                    // With the flag cleared, every later reportActive call falls through to the
                    // logging else branch.
                    StatisticsSharedPreferences.setFirstStartApp(false)
                }

                override fun onFailure(
                    errCode: Int,
                    errMsg: String,
                    response: BizInfo<AdReportActiveManager.ReportActiveResult>
                ) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.logInfo(TAG, "requestActive:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                    }
                    requesting = false
                    HLog.logWarning(TAG, "error")
                }
            })
            // The return keeps the second branch from also firing in the same call.
            return
        }

        // When launchCount is below the limit, this branch is reached only because identifiers are
        // missing, so the condition is false and the call just logs. This branch does not
        // increment launchCount, so after each failure the next call retries here without the
        // identifier checks.
        if (launchCount >= MAX_LAUNCH_COUNT && StatisticsSharedPreferences.isFirstStartApp(true) && !requesting
        ) {
            val listener =
                object : SimpleModelRequestListener<AdReportActiveManager.ReportActiveResult>() {

                    override fun onComplete(response: BizInfo<AdReportActiveManager.ReportActiveResult>) {

                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "requestActive:onResponse:data:" + response.data)
                        }

                        HLog.logInfo("TAG", "success$launchCount")

                        StatisticsSharedPreferences.setFirstStartApp(false)
                    }

                    override fun onFailure(
                        errCode: Int,
                        errMsg: String,
                        response: BizInfo<AdReportActiveManager.ReportActiveResult>
                    ) {
                        if (BizUtils.isDebugEnabled()) {
                            HLog.logInfo(TAG, "requestActive:onFailure:errCode:" + errCode + " errMsg:" + errMsg)
                        }

                        HLog.logWarning(TAG, "$launchCount error")

                        requesting = false
                    }

                }

            requesting = true
            requestActive(osVersion, listener)

        } else {
            HLog.logInfo(TAG, "notFirst == requestActive")
        }
    }

    override val userId: String?
        get() = BizUtils.getUid()

    override val channel: String
        get() = EventAgentWrapper.getDeviceId()

    override val versionName: String
        get() = ""

    override val deviceId: String
        get() = EventAgentWrapper.fetchM2Value(BizUtils.getContext())

    override val oaid: String
        get() = EventAgentWrapper.getOaid(BizUtils.getContext())

    override val userName: String
        get() = EventAgentWrapper.getAndroidId()

    override fun refresh() {
        reportActive()
    }

    /**
     * 激活上报
     */
    fun requestActive(
        osVersion: String,
        listener: SimpleModelRequestListener<AdReportActiveManager.ReportActiveResult>
    ) {
        AdReportActiveManager.requestActive(listener)
    }


    /**
     * launchCount lives in the companion object, so all instances share it and it resets only with
     * the process.
     */
    companion object {
        const val TAG = "ImplQDASStates"
        var launchCount = 0
        const val MAX_LAUNCH_COUNT = 14
    }
}
