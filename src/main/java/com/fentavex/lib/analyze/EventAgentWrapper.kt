/*
 * Sends each analytics call to two SDKs, QHStatAgent and AppLog, and uses LDSdk for device
 * identifiers. init starts LDSdk, configures QHStatAgent with the app key and channel, then hands
 * AppLog setup to AppLogManager. The event methods read the current user id from BizQDASStates and
 * send the same event to both SDKs: a string map to QHStatAgent and a JSONObject to AppLog. The
 * OAID arrives through a callback. requestOaid asks LDSdk for it, and onDeviceIdInfo caches the
 * result in oaidValue and schedules a BizQDASStates refresh. getOaid and fetchM2Value return
 * cached values and re-query only while those values are blank.
 */
package com.fentavex.lib.analyze

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.ThreadUtils
import com.qihoo.sdk.report.QHConfig
import com.qihoo.sdk.report.QHStatAgent
import com.qihoo360.ld.sdk.DeviceIdInfo
import com.qihoo360.ld.sdk.LDConfig
import com.qihoo360.ld.sdk.LDSdk
import org.json.JSONObject

object EventAgentWrapper {
    private const val TAG = "EventAgentWrapper"


    /**
     * Volatile because the LDSdk callback writes this value, which getOaid may then read on
     * another thread.
     */
    @Volatile
    var oaidValue : String? = null
    @Volatile
    var m2Value : String? = null
    /**
     * Counts the requests made by getOaid; once it reaches 7, no further requests are made even if
     * oaidValue stays blank.
     */
    @Volatile
    private var oaidRetryCount: Int = 0

    fun init(context: Context?, appKey: String, channel: String, versionName: String) {
        // A null context returns before any of the three SDKs is set up.
        if (context == null) {
            return
        }
        val ldConfig = LDConfig().setAppkey(appKey)
        LDSdk.init(context, ldConfig)
        QHConfig.setAppkey(context, appKey)
        // An empty channel skips setChannel, but QHStatAgent.init still runs.
        if (!TextUtils.isEmpty(channel)) {
            QHStatAgent.setChannel(context, channel)
        }
        QHStatAgent.init(context)
        AppLogManager.getInstance().init(context,  channel, versionName)
    }

    @JvmStatic
    fun onPageEnd(context: Context?, name: String?) {
        QHStatAgent.onPageEnd(context, name)
    }

    @JvmStatic
    fun onPageStart(context: Context?, name: String?) {
        QHStatAgent.onPageStart(context, name)
    }

    @JvmStatic
    fun onResume(context: Context?) {
        QHStatAgent.onResume(context)
    }

    @JvmStatic
    fun onPause(context: Context?) {
        QHStatAgent.onPause(context)
    }

    private fun refreshUserState() {
        BizQDASStates.refreshService()
    }

    fun requestOaid(context: Context?) {
        if (context == null) return
        // The answer comes back through onDeviceIdInfo; the context is only checked for null and
        // is not passed on.
        LDSdk.getOAID {deviceInfo ->  onDeviceIdInfo(deviceInfo) }
    }

    @JvmStatic
    fun onH5Dispatch(context: Context?, uri: Uri?) {
    }

    //登录成功时调用
    @JvmStatic
    fun login(userId: String, provider: String?) {
        // provider is sent only to QHStatAgent; AppLog gets just the user id.
        QHStatAgent.onAccountLogin(userId, provider)
        AppLogManager.getInstance().setUserId(userId)
    }

    //退出登录时调用
    @JvmStatic
    fun logout() {
        QHStatAgent.onAccountLogout()
        AppLogManager.getInstance().clearUserId()
    }

    @JvmStatic
    fun trackEvent(context: Context?, event: String?) {
        if (context == null) {
            return
        }
        if (event == null) {
            return
        }
        val userId = BizQDASStates.getUserId()
        val map = HashMap<String, String?>()
        // getUserId may return null, and the map then holds "__user__" with a null value.
        map["__user__"] = userId
        QHStatAgent.onEvent(context, event, map)
        val json = JSONObject()
        // With a null userId, JSONObject.put removes the key, so "user_id" is absent from the
        // AppLog payload while the map still carries "__user__".
        try {
            json.put("user_id", userId)
            json.put("environment", "production")
        } catch (ignored: Exception) {
        }
        AppLog.onEventV3(event, json)
    }

    @JvmStatic
    fun trackEventWithData(context: Context?, event: String, vararg data: Pair<String, String>) {
        val userId = BizQDASStates.getUserId()
        val map = HashMap<String, String?>()
        map["__user__"] = userId
        val json = JSONObject()
        try {
            json.put("user_id", userId)
            json.put("environment", "production")
        } catch (ignored: Exception) {
        }
        // With no pairs, QHStatAgent receives the bare event without the user map, but AppLog
        // still gets user_id and environment.
        if (data.isEmpty()) {
            QHStatAgent.onEvent(context, event)
            AppLog.onEventV3(event, json)
            return
        }
        // Later pairs overwrite earlier ones with the same key in both the map and the JSON. For
        // example, ("a","1"),("a","2") sends a=2, and a pair named "user_id" replaces the user id
        // in the JSON.
        for (entry in data) {
            map[entry.first] = entry.second
            try {
                json.put(entry.first, entry.second)
            } catch (ignored: Exception) {
            }
        }
        QHStatAgent.onEvent(context, event, map)
        AppLog.onEventV3(event, json)
    }

    fun trackEventWithMap(context: Context?, event: String, data: HashMap<String, String>?) {
        // Null or empty data sends the bare event to both SDKs with no user id or environment,
        // unlike trackEventWithData.
        if (data.isNullOrEmpty()) {
            QHStatAgent.onEvent(context, event)
            AppLog.onEventV3(event)
            return
        }
        //多个参数构造成JSONObject
        val userId: String = BizQDASStates.getUserId() ?: ""
        // This writes into the caller's map, so after return it contains "__user__", set to ""
        // when there is no user.
        data["__user__"] = userId
        QHStatAgent.onEvent(context, event, data)
        val json = JSONObject()
        try {
            json.put("user_id", userId)
            json.put("environment", "production")
        } catch (ignored: Exception) {
        }
        // Runs after user_id and environment are set, so caller keys with those names override
        // them, and "__user__" is copied into the JSON as well.
        for (entry in data.entries) {
            try {
                json.put(entry.key, entry.value)
            } catch (ignored: Exception) {
            }
        }
        AppLog.onEventV3(event, json)
    }
     /**
     * 获取android_id
     */
    fun getAndroidId(): String {
        return LDSdk.getAndroidId() ?: ""
    }
    /**
     * 获取设备id
     */
    fun getDeviceId(): String {
        return LDSdk.getDeviceId() ?: ""
    }

    /**
     * 获取oaid，为空时重新请求，最多请求7次
     */
    fun getOaid(context: Context?): String {
        // requestOaid answers through a callback, so this call returns the cached value, which is
        // "" unless the callback has already run. Each call with a blank value uses one of the 7
        // requests.
        if(oaidRetryCount < 7 && oaidValue.isNullOrBlank()){
            requestOaid(context)
            oaidRetryCount++
        }
        HLog.logInfo(TAG, "oaidValue  $oaidValue")
        return oaidValue ?: ""
    }

    /**
     * 获取m2值，为空时从 QHStatAgent 重新获取
     */
     @Synchronized
     fun fetchM2Value(context: Context?): String {
        if(m2Value.isNullOrBlank()){
            val m2SdkValue = QHStatAgent.getM2(context)
            HLog.logInfo(TAG, "m2SdkValue:$m2SdkValue")
            m2Value = m2SdkValue
            // The refresh happens only on a non-blank result; a blank result is queried again on
            // the next call.
            if(!m2Value.isNullOrBlank()){
                BizQDASStates.refreshService()
            }
        }
        return m2Value ?: ""
    }

    fun onDeviceIdInfo(deviceIdInfo: DeviceIdInfo?){
        if(deviceIdInfo == null){
            HLog.logInfo(TAG, "deviceIdInfo == null")
            return
        }
        // A null OAID leaves oaidValue blank, so getOaid keeps requesting until its limit is
        // reached.
        oaidValue = deviceIdInfo.getOAID()
        // The BizQDASStates refresh is handed to ThreadUtils.execute instead of running inside the
        // LDSdk callback.
        ThreadUtils.execute { refreshUserState() }
    }

}
