/*
 * Keeps a single instance that remembers the application context and whether the push SDK has been
 * started. init only stores the context until privacy is accepted. login forces the SDK to start,
 * binds the uid alias and reports the registration id. logout removes the alias only if the SDK
 * was started.
 */
package com.fentavex.hualian.push

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.log.Zlog
import com.pelvevio.push.request.BizReportPushTokenRequest

/**
 * 极光推送：同意隐私政策后才真正初始化；登录后以 uid 为别名并上报推送 token，退出登录时删除别名
 */
class JPushManager private constructor() {

    private var context: Context? = null
    private var initialized = false

    /**
     * privacyAccepted 为 false 时（Application 启动、隐私弹窗之前）只记下 context
     */
    fun init(context: Context, privacyAccepted: Boolean) {
        this.context = context.applicationContext
        // Repeated calls, or calls before consent, change nothing but the stored context.
        if (!privacyAccepted || initialized) {
            return
        }
        initialized = true
        JPushInterface.setDebugMode(BizUtils.isDebugEnabled())
        JPushInterface.init(context.applicationContext)
    }

    fun login(context: Context) {
        init(context, true)
        val uid = BizUtils.getUid()
        if (!TextUtils.isEmpty(uid)) {
            // The same sequence number is used for setting and deleting the alias.
            JPushInterface.setAlias(context.applicationContext, ALIAS_SEQUENCE, uid)
        }
        val token = JPushInterface.getRegistrationID(context.applicationContext)
        Zlog.info(TAG, "login: registrationId=$token")
        // An empty registration id is not reported.
        if (!TextUtils.isEmpty(token)) {
            BizReportPushTokenRequest.create().withPushToken(token).executeString()
        }
    }

    fun logout() {
        // Without an earlier init or login there is no context, so nothing happens.
        val ctx = context ?: return
        if (initialized) {
            JPushInterface.deleteAlias(ctx, ALIAS_SEQUENCE)
        }
    }

    companion object {
        private const val TAG = "JPushManager"
        private const val ALIAS_SEQUENCE = 1
        private val instance = JPushManager()

        @JvmStatic
        fun getInstance(): JPushManager = instance
    }
}
