/*
 * Wraps the AppLog analytics SDK in a lazily created singleton. init builds an InitConfig from the
 * channel and version name and starts the SDK. The other methods call AppLog statically to set or
 * clear the user id and privacy mode, or to edit the header info, and do not check that init has
 * run. setUserId and clearUserId flip privacy mode in opposite directions, so login and logout
 * leave it off and on respectively.
 */
package com.fentavex.lib.analyze

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.encryptor.EncryptorUtil
import com.bytedance.applog.picker.Picker
import com.fentavex.lib.utils.HLog

class AppLogManager private constructor() {
    private var context: Context? = null

    companion object {
        private const val TAG = "AppLogManager"
        /**
         * SYNCHRONIZED lazy creation yields a single instance even when getInstance is first
         * reached from several threads at once.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppLogManager()
        }

        @JvmStatic
        fun getInstance() = instanceLazy

        /** 把日志信息转给 HLog 输出 */
        @JvmStatic
        fun logMessage(message: String, throwable: Throwable?) = HLog.logWarning(TAG, message)
    }


    /**
     * Passes a fresh one-entry map holding only this key and value to AppLog.setHeaderInfo;
     * removeHeaderKey takes the same key back out.
     */
    fun reportCustomData(key: String, value: String) {
        val customData = HashMap<String, Any>()
        customData[key] = value
        AppLog.setHeaderInfo(customData)
    }

    /**
     * Called from EventAgentWrapper.init with the same channel and version name that were given to
     * QHStatAgent there.
     */
    fun init(context: Context,  channel: String, versionName: String) {
        this.context = context
        //构造Configuration
        val config = InitConfig(10000005.toString(), channel)
        // Outgoing data goes through EncryptorUtil.encrypt, alongside setEncryptAndCompress(true)
        // set just before AppLog.init.
        config.setEncryptor(EncryptorUtil::encrypt)

        config.setUriConfig(UriConfig.createByDomain("https://finder-sdk.example", null))
        config.setAbEnable(true)
        config.setAutoStart(true)
        config.setLogEnable(false)
        config.setVersion(versionName)
        config.setAutoTrackEnabled(true)
        config.setAutoTrackFragmentEnabled(true)
        config.setMacEnable(false)
        config.setImeiEnable(false)
        // The Picker is attached only when an Application is passed; an Activity or other Context
        // skips it.
        if (context is Application) {
            config.setPicker(Picker(context, config))
        }
        config.setH5CollectEnable(false)
        config.setH5BridgeEnable(false)
        config.setH5BridgeAllowlist(listOf("*.media.example", "*.test.media.example"))
        AppLog.setEncryptAndCompress(true)
        AppLog.init(context, config)

    }

    fun setUserId(userId: String) {
        // A null or empty id is not forwarded, but the setPrivacyMode(false) call below still runs.
        if (!TextUtils.isEmpty(userId)) {
            AppLog.setUserUniqueID(userId)
        }
        AppLog.setPrivacyMode(false)
    }

    // 退出登录，清除用户id设置
    fun clearUserId() {
        // Passing null drops the unique id set by setUserId, and privacy mode is switched back on
        // after it.
        AppLog.setUserUniqueID(null)
        AppLog.setPrivacyMode(true)
    }

    fun removeHeaderKey(key: String) {
        AppLog.removeHeaderInfo(key)
    }
}
