/*
 * Runs the settings screen, where onCreate binds the rows and onClick routes each click to logout,
 * account safety, log upload, upgrade check, about page, debug toggle, version taps or teen mode.
 * onCreate also sets the upgrade hint, version label, teen row and debug switch image from the
 * current state. Five quick taps on the version label reveal the hidden debug switch row, and
 * flipping that switch rewrites a stored preference and logs the user out. Log upload starts two
 * uploads at once: LogManager posts its status text back to this screen, while the live cloud
 * upload only writes to the log.
 */
package com.pelvevio.my

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.BizBaseActivity
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.baseui.views.TopBarView
import com.fentavex.biz.user.BizUser
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.NetWorkUtils
import com.fentavex.lib.utils.WeakHandler
import com.lidroid.xutils.util.NetworkUtils
import com.pelvevio.account.AccountUtils
import com.pelvevio.log.LogManager
import com.pelvevio.login.LoginRegisterActivity
import com.pelvevio.teen.TeenDescActivity
import com.pelvevio.teen.TeenManager
import com.pelvevio.teen.dialog.TeenCloseDialog
import com.pelvevio.upgrade.UpgradeManager
import com.qihoo.livecloud.tools.MD5
import com.qihoo.livecloud.upload.LiveCloudUpload
import com.qihoo.livecloud.upload.LiveCloudUploadConfig
import com.qihoo.livecloud.upload.OnUploadListener
import com.qihoo.livecloud.upload.utils.UploadError

import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivity : BizBaseActivity(), View.OnClickListener, WeakHandler.IHandler {

    /**
     * The row is shown by handleVersionTap and its image is kept in step by toggleDebugMode.
     */
    private var debugSwitch: ImageView? = null
    private var debugSwitchLayout: ConstraintLayout? = null

    companion object {
        /**
         * These live in the companion, so the tap run is shared by every SettingActivity instance
         * and survives recreating the screen within the process.
         */
        private var lastTapTime = 0L
        private const val tapIntervalMs = 500L
        private var tapCount = 0
        private const val tapTarget = 5
        private const val resetDelayMs = 2000L

        fun start(ctx: Context?) {
            // With a null context the launch falls back to BizUtils.getContext().
            val context = ctx ?: BizUtils.getContext()
            IntentUtils.startActivitySafely(context, Intent(context, SettingActivity::class.java))
        }
    }

    private var upgradeDot: View? = null
    private var upgradeDesc: TextView? = null
    private var logUploadStatusView: TextView? = null
    private val uploading = AtomicBoolean(false)
    /**
     * Receives the message 0 that handleVersionTap queues after each version tap.
     */
    private var handler = WeakHandler(this)

    private val statusListener = object :LogManager.StatusListener {
        override fun onStatusChanged(status: String) {
            // The text is set on the main dispatcher, as view access needs, and skipped once the
            // activity is finishing or destroyed.
            GlobalScope.launch(Dispatchers.Main) {
                if (!this@SettingActivity.isFinishing && !this@SettingActivity.isDestroyed) {
                    logUploadStatusView?.text = status
                }
            }
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        // A null view or id returns early, and ids not listed fall through with no action.
        when (v?.id?: return) {
            R.id.item_logout -> {
                logout()
            }
            R.id.item_account_safe -> {
                IntentUtils.startActivityByClass(this, AccountSafeActivity::class.java)
            }
            R.id.item_log_upload -> {
                // Both uploads use the current uid; LogManager reports progress into the status
                // view through statusListener, while uploadLiveCloudLog only logs its outcome.
                logUploadStatusView?.text = "准备中"
                ToastUtils.showToastDuration(this, "正在上传,请稍候...", true)
                LogManager.getInstance().upload(BizUtils.getUid(), statusListener)
                uploadLiveCloudLog(BizUtils.getUid())
            }
            R.id.item_upgrade -> {
                // Without a network the check stops here, so no upgrade dialog or version message
                // is shown.
                if (! NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
                    return
                }
                // With cached upgrade data the upgrade dialog opens; otherwise the user is told
                // this is the newest version.
                if (UpgradeManager.hasUpgradeData()) {
                    UpgradeManager.showAlertDialog(this)
                } else {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.setting_upgrade_newest_version))
                }
            }
            R.id.item_about_us -> {
                JumpUtils.H5Inner.newInstance(StringUtils.getString(R.string.h5_about_us_url)).jump()
            }
            R.id.item_debug_switch -> {
                toggleDebugMode()
            }
            R.id.tv_app_version -> {
                handleVersionTap()
            }
            R.id.item_teen_mode -> {
                IntentUtils.startActivityByClass(this, TeenDescActivity::class.java)
                return

            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<TopBarView>(R.id.top_bar)?.setTitle(StringUtils.getString(R.string.setting_title))
        findViewById<View>(R.id.item_logout)?.setOnClickListener(this)
        findViewById<View>(R.id.item_log_upload)?.setOnClickListener(this)
        findViewById<View>(R.id.item_account_safe)?.setOnClickListener(this)
        findViewById<View>(R.id.item_upgrade)?.setOnClickListener(this)
        findViewById<View>(R.id.item_about_us)?.setOnClickListener(this)
        findViewById<View>(R.id.item_teen_mode)?.setOnClickListener(this)
        upgradeDot = findViewById(R.id.v_upgrade_dot)
        upgradeDesc = findViewById(R.id.tv_upgrade_desc)
        debugSwitch = findViewById(R.id.debug_mode_switch)
        debugSwitchLayout = findViewById(R.id.item_debug_switch)
        debugSwitchLayout?.setOnClickListener(this)
        // The image reflects isDebugSwitchOn when the screen is created.
        debugSwitch?.setImageResource(if (BizUtils.isDebugSwitchOn()) R.drawable.icon_toggle_on_bingbing else R.drawable.icon_toggle_off_bingbing)
        findViewById<TextView>(R.id.tv_app_version)?.apply {
            // The version label doubles as the hidden tap target that handleVersionTap counts.
            text = "v${BizUtils.getVersionName()}"
            setOnClickListener(this@SettingActivity)
        }
        logUploadStatusView = findViewById(R.id.tv_log_upload_status)
        // Cleared so the status only shows text from an upload started on this screen.
        logUploadStatusView?.text = ""
        refreshUpgradeState()
        // The teen mode row is shown only while teen mode is reported on.
        findViewById<View>(R.id.item_teen_mode)?.visibility =
            if (TeenManager.getInstance().isTeenagersModeOn()) View.VISIBLE else View.GONE
        
    }

    /**
     * When the switch is on, key_debug_switch is removed; when off, it is stored as 1. The image
     * is swapped first, and both branches then log the current user out.
     */
    private fun toggleDebugMode() {
        if (BizUtils.isDebugSwitchOn()) {
            debugSwitch?.setImageResource(R.drawable.icon_toggle_off_bingbing)
            BizPreference.removePref("key_debug_switch")
            BizUser.getInstance().logout()
        } else {
            debugSwitch?.setImageResource(R.drawable.icon_toggle_on_bingbing)
            BizPreference.putIntPref("key_debug_switch", 1)
            BizUser.getInstance().logout()
        }
    }

    /**
     * Taps at most 500 ms apart extend the run, and a slower tap restarts it at 1. Example: taps
     * at 0, 300, 600, 900 and 1200 ms give counts 1 to 5. The first prompts for five taps, the
     * next three report 3, 2 and 1 taps left, and the fifth shows the debug row. A sixth quick tap
     * keeps it shown and repeats the success toast.
     */
    private fun handleVersionTap() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTapTime <= tapIntervalMs) {
            tapCount++
            if (tapCount < tapTarget) {
                ToastUtils.showToastDuration(this, "还差${tapTarget - tapCount}次将开启日志模式", false)
            } else {
                ToastUtils.showToastDuration(this, "已开启日志模式", false)
                debugSwitchLayout?.visibility = View.VISIBLE
            }
        } else {
            tapCount = 1
            ToastUtils.showToastDuration(this, "连击${tapTarget}次将开启日志模式", false)
        }
        // Any pending message 0 is dropped, so only one delayed message is queued, 2000 ms after
        // the latest tap.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, resetDelayMs)
        // Stored after the check so each interval is measured from the previous tap.
        lastTapTime = currentTime
    }

    private fun logout() {
        // When teen mode is open, the close dialog comes first and the logout prompt is chained to
        // its dismissal; otherwise the prompt shows at once.
        if (TeenManager.getInstance().isTeenModeOpened()) {
            TeenCloseDialog.newInstance(true, false).apply {
                setDismissListener { _ ->
                    // Only ask for logout once teen mode has actually been closed
                    if (!TeenManager.getInstance().isTeenModeOpened()) {
                        showLogoutDialog()
                    }
                }
            }.show(this@SettingActivity.supportFragmentManager, "TeenCloseDialog")
        } else {
            showLogoutDialog()
        }
    }

    /**
     * Builds an upload config keyed by uid and sends the live cloud log. Results and any thrown
     * error go only to Zlog, so a failure is never shown to the user and never escapes the click
     * handler.
     */
    private fun uploadLiveCloudLog(uid: String) {
        try {
            val config = LiveCloudUploadConfig()
            config.setUid(uid)
            // The session id is record_ plus an MD5 of the current millis and a random int, so
            // repeated uploads get distinct ids in practice.
            config.sid = "record_" + MD5.encryptMD5("" + System.currentTimeMillis() + Random().nextInt())
            config.cid = "live_umi"
            config.ver = BizUtils.getVersionName()
            config.net = NetWorkUtils.getNetworkType(BizUtils.getContext())
            // The uid fills both the uid and the mid field of the config.
            config.mid = uid
            LiveCloudUpload.uploadLog(BizUtils.getContext(), config, object : OnUploadListener {
                override fun onProgress(uploadedBytes: Long, totalBytes: Long) {}
                override fun onSuccess(result: String) {
                    Zlog.info("LOG", "LiveCloudUpload.uploadLog success=$result")
                }
                override fun onFailed(error: UploadError) {
                    Zlog.info("LOG", "LiveCloudUpload.uploadLog ${error}")
                }
                override fun onBlockProgress(blockIndex: Int, progress: Int) {}
            })
        } catch (e: Throwable) {
            Zlog.info("LOG", "LiveCloudUpload.uploadLog ${e}")
        }

    }

    private fun refreshUpgradeState() {
        // Both the dot and the description follow hasUpgradeData, the same check onClick uses for
        // the upgrade row.
        val hasUpgrade = UpgradeManager.hasUpgradeData()
        upgradeDot?.visibility = if (hasUpgrade) View.VISIBLE else View.GONE
        upgradeDesc?.text = if (hasUpgrade) StringUtils.getString(R.string.setting_upgrade_has_newerversion) else StringUtils.getString(R.string.setting_upgrade_newest_version)
    }

    private fun showLogoutDialog() {
        TipDialogBuilder.create(this).setContent(StringUtils.getString(R.string.logout_tip)).setListener(object : SimpleTipDialogListener() {
            // Logout runs only from onConfirm, after the base confirm handling, and receives this
            // activity.
            override fun onConfirm(dialog: Dialog) {
                super.onConfirm(dialog)
                AccountUtils.logout(this@SettingActivity)
            }
        }).show()

    }

    override fun handleMessage(msg: Message?) {
    }

    private fun logoutToLogin() {
        if (!NetworkUtils.isNetworkAvailable(BizUtils.getContext())) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable))
            return
        }
        BizUser.getInstance().logout()
        IntentUtils.startActivityByClass(this, LoginRegisterActivity::class.java)
        finish()
    }
}
