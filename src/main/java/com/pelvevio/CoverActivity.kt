/*
 * Splash screen that holds startup until the privacy policy is accepted and start-up permissions
 * are granted, then forwards to login or main. Each onResume first continues an earlier jump, then
 * checks the policy. If the policy is already accepted, it initializes SDKs and requests
 * permissions; otherwise it shows a consent dialog whose agree path does the same. Granted
 * permissions post a delayed message, and handleMessage then routes by login state. The companion
 * flags last for the whole process, while the instance flags prevent repeated dialogs, duplicate
 * timers and double navigation within one screen.
 */
package com.pelvevio

import android.app.Activity
import android.os.Message
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.baseui.permission.PermissionManager
import com.fentavex.biz.baseui.permission.PrivatePolicyManager
import com.fentavex.biz.baseui.permission.dialog.PrivacyPolicyDialog
import com.fentavex.hualian.push.JPushManager
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.WeakHandler
import com.pelvevio.login.LoginStartActivity
import com.pelvevio.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean

class CoverActivity : BizBaseActivity(), WeakHandler.IHandler {

    companion object {
        const val TAG = "CoverActivity"
        const val SPLASH_DELAY: Long = 1000
        /**
         * Process-wide and set only by jumpToMain, so a later resume of any CoverActivity
         * navigates at once.
         */
        var jumped = false
        /**
         * Process-wide, so initSdk does its work at most once even if this screen is created
         * again.
         */
        var initialized = false
    }

    private val handler: WeakHandler = WeakHandler(this)
    private val splashDone = AtomicBoolean()

    /**
     * True while the consent dialog is open, so later resumes do not stack a second dialog; agree
     * and decline reset it.
     */
    private var policyShown = false
    private var permissionManager: PermissionManager? = null
    private var jumpScheduled = false
    /**
     * Stops the resume path and the delayed message from both starting a screen.
     */
    private var navigated = false

    override fun onResume() {
        super.onResume()
        if (BizUtils.debugEnabled) {
            HLog.logInfo(TAG, "onResume:jumped:$jumped")
        }
        // Even after navigating here, the policy check below still runs.
        if (jumped) {
            navigateNext()
        }
        checkPrivacyPolicy()
    }

    override fun onStop() {
        super.onStop()
        // Drop the pending jump while hidden; the next resume schedules it again.
        handler.removeMessages(0)
        handler.removeMessages(1)
        jumpScheduled = false
    }

    private fun scheduleJump() {
        // Repeated permission successes post only one pair of messages until onStop clears the
        // flag.
        if (jumpScheduled) return
        jumpScheduled = true
        // Example: with no pending jump data the splash waits 1000 ms; with pending data it waits
        // 200 ms.
        val delay = if (MyApplication.pendingJumpData == null) SPLASH_DELAY else 200L
        handler.sendEmptyMessageDelayed(0, delay)
        splashDone.set(false)
        handler.sendEmptyMessageDelayed(1, 100)
    }

    private fun checkPrivacyPolicy() {
        if (policyShown) return

        if (PrivatePolicyManager.isPrivacyPolicyAccepted()) {
            initSdk()
            requestPermission()
            return
        }

        val dialog: PrivacyPolicyDialog? = PrivacyPolicyDialog.create(this)
        dialog?.listener = object : PrivacyPolicyDialog.PrivacyPolicyListener {
            override fun onAgree() {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "requestPrivateAndPermission:accept")
                }
                policyShown = false
                PrivatePolicyManager.acceptPrivacyPolicy()
                initSdk()
                requestPermission()
            }

            override fun onDecline() {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "requestPrivateAndPermission:reject")
                }
                policyShown = false
                finish()
            }

            override fun onBackPressed() {
                finish()
            }
        }
        dialog?.show()
        // Set even when create returns null, so the dialog is not retried on later resumes.
        policyShown = true
    }

    private fun requestPermission() {
        if (BizUtils.debugEnabled) {
            HLog.logInfo(TAG, "requestPrivateAndPermission() called requestPermission $policyShown")
        }
        // Created on the first request and reused on later resumes.
        if (permissionManager == null) permissionManager = PermissionManager()
        permissionManager?.requestAppStartPermissions(
            this@CoverActivity,
            object : PermissionManager.PermissionRequestCallBack {
                // A denial closes the splash without navigating anywhere.
                override fun onDenied() {
                    finish()
                }

                override fun onSuccess() {
                    scheduleJump()
                }
            })
    }

    private fun initSdk() {
        if (initialized) return
        initialized = true
        JPushManager.getInstance().init(this, true)
        MyApplication.getInstance().init()
    }

    override fun handleMessage(msg: Message?) {
        if (msg == null) return
        // Only message 0 navigates; message 1 is ignored here.
        if (msg.what == 0) {
            splashDone.set(true)
            navigateNext()
        }
    }

    private fun navigateNext() {
        if (navigated) return
        navigated = true
        // Users who are not logged in go to login, which leaves jumped false.
        if (!BizUtils.isLoggedIn()) {
            jumpToLogin(this)
            return
        }
        jumpToMain(this)
    }

    private fun jumpToMain(activity: Activity?) {
        if (activity == null) return
        IntentUtils.startActivityByClass(this, MainActivity::class.java)
        activity.finish()
        jumped = true
    }

    private fun jumpToLogin(activity: Activity?) {
        if (activity == null) return
        IntentUtils.startActivityByClass(this, LoginStartActivity::class.java)
        activity.finish()
    }
}
