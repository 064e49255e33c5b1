/*
 * Checks the server for an upgrade, shows the upgrade page, downloads the package and hands it to
 * the system installer. checkUpgrade stores the reply in upgradeInfo, which showUpgradeIfNeeded,
 * showAlertDialog, downloadApk and the download listener's MD5 check all read later, so a check
 * must finish before those can act. downloadApk feeds one shared listener that forwards events to
 * an optional weakly held outside listener, draws a throttled progress notification and, on
 * success, verifies the MD5 and calls installApk. The remaining helpers deal with the
 * install-permission settings screen.
 */
package com.pelvevio.upgrade

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizFileUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DialogSeqManager
import com.fentavex.biz.base.utils.JumpUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder
import com.fentavex.biz.updownload.BizDownLoad
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.FrequencyHelper
import com.fentavex.lib.utils.HLog
import com.fentavex.lib.utils.MD5Utils
import com.zenredex.lib.net.file.DownloadFile
import com.pelvevio.upgrade.bean.UpgradeInfo
import com.pelvevio.upgrade.request.UpgradeCheckRequest
import com.pelvevio.utils.ActivityLifecycleManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object UpgradeManager {
    private const val TAG = "UpgradeManager"
    /**
     * Last result of checkUpgrade; null until a check succeeds, and replaced by each later success
     * even when its data field is null.
     */
    var upgradeInfo: UpgradeInfo? = null
    /**
     * Set while a check request is in flight so that overlapping calls to checkUpgrade are
     * dropped.
     */
    private val checking = AtomicBoolean(false)
    /**
     * Returns false without a dialog when the activity or upgradeInfo is null or the activity is
     * finishing.
     */
    fun showUpgradeIfNeeded(activity: Activity?) : Boolean {
        activity ?: return false
        val upgradeInfo = upgradeInfo?:return false
        if (activity.isFinishing) {
            return false
        }
        if (upgradeInfo.needUpgrade()) {
            showAlertDialog(activity)
        }

        // Reports needUpgrade() even when showAlertDialog returned early, for example because
        // upgrade_url is empty.
        return upgradeInfo.needUpgrade()
    }

    /**
     * A call made while checking is true returns at once and never calls upgradeListener.
     */
    fun checkUpgrade(upgradeListener: UpgradeCheckListener?) {
        if (checking.get()) return
        val requestListener = object : SimpleModelRequestListener<UpgradeInfo>() {
            override fun onComplete(response: BizInfo<UpgradeInfo>) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "checkUpgrade:onResponse:data:" + response.data)
                }
                // Both callbacks clear the flag before notifying the listener, so the listener may
                // start a new check.
                checking.set(false)
                upgradeInfo = response.data
                upgradeListener?.onSuccess(upgradeInfo)
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<UpgradeInfo>?) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG,"checkUpgrade:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                checking.set(false)
                upgradeListener?.onFailure(errCode, errMsg)
            }
        }
        UpgradeCheckRequest.create()
            .withToken(BizUtils.getToken())
            .withVersion(BizUtils.getVersionName())
            .withChannel(BizUtils.getChannel())
            .setListener(requestListener)
            .executeJson()
        checking.set(true)
    }

    private const val DOWNLOAD_NOTIFY_ID = 11100
    private var notificationManager: NotificationManager? = null
    @SuppressLint("StaticFieldLeak")
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Weakly held so the manager does not keep an outside listener alive; once it is collected,
     * events are no longer forwarded.
     */
    var downloadListenerRef: WeakReference<BizDownLoad.BizDownLoadListner>? = null
    /**
     * Single listener passed to every download started by downloadApk; its throttle and
     * lastProgress are shared across downloads.
     */
    private val downloadListener = object : BizDownLoad.SimpleDownloadListener() {
        private val frequencyHelper = FrequencyHelper.create()
        private var lastProgress = 0
        override fun onStart(downloadFile: DownloadFile?) {
            super.onStart(downloadFile)
            lastProgress = 0;
            notificationManager?.cancel(DOWNLOAD_NOTIFY_ID);
            downloadListenerRef?.get()?.onStart(downloadFile)
        }

        override fun onFinish(downloadFile: DownloadFile?) {
            super.onFinish(downloadFile)
            lastProgress = 0;
        }

        override fun onProgress(downloadFile: DownloadFile?, progress: Int, fileSize: Long) {
            super.onProgress(downloadFile, progress, fileSize)
            // The outside listener receives every progress event; only the notification below is
            // throttled.
            downloadListenerRef?.get()?.onProgress(downloadFile, progress, fileSize)

            // Skips the notification update whenever tryAcquire(500) refuses, which limits how
            // often it is redrawn.
            if (!frequencyHelper.tryAcquire(500)) {
                return;
            }

            if (notificationManager == null || notificationBuilder == null) {
                // The notification is created lazily on the first progress event that passes the
                // throttle.
                initNotification();
            }
            // Progress never moves backward in the notification: after 45 is shown a later 40 is
            // ignored, while onStart resets lastProgress to 0 for a new run.
            if (progress <= lastProgress) return
            lastProgress = progress;
            notificationBuilder?.setContentText("${progress}%")?.setProgress(100, progress, false)?.setWhen(System.currentTimeMillis())
            val noti = notificationBuilder?.build()?.apply {
                // Assigning flags replaces those the builder set, including the ongoing flag from
                // setOngoing(true), so the posted notification can be dismissed.
                flags = Notification.FLAG_ONLY_ALERT_ONCE or Notification.FLAG_AUTO_CANCEL
            }
            notificationManager?.notify(DOWNLOAD_NOTIFY_ID, noti)
        }

        override fun onSuccess(downloadFile: DownloadFile?) {
            notificationManager?.cancel(DOWNLOAD_NOTIFY_ID)
            downloadListenerRef?.get()?.onSuccess(downloadFile)

            downloadFile ?: return
            val apkFile = File(downloadFile.filepath)
            val file_md5 = upgradeInfo?.upgrade_data?.pkg_md5
            // Discard the package if it does not match the expected MD5
            val success = BizFileUtils.verifyFileMd5(apkFile, file_md5)
            // On a mismatch this listener's own onStart runs, which resets progress, cancels the
            // notification and tells the outside listener a start happened; then the file is
            // deleted and no install follows.
            if (!success) {
                onStart(downloadFile)
                apkFile.delete()
                return
            }
            // installApk returns without action when there is no current activity.
            installApk(downloadFile.filepath, ActivityLifecycleManager.getInstance()?.currentActivity)
        }
    }

    fun hasUpgradeData(): Boolean {
        return upgradeInfo?.upgrade_data != null
    }
    fun downloadApk() {
        val url = upgradeInfo?.upgrade_data?.url
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The file name is the MD5 of the URL, so the same URL always maps to the same path under
        // the apk directory.
        val file = "${getApkDir()}${getUrlMd5(url?:"")}${APK_SUFFIX}"
        val apkFile = File(file)
        if (apkFile.exists()) {
            // Any earlier file at that path is removed before the new download begins.
            BizFileUtils.deleteRecursive(apkFile)
        }

        BizDownLoad.create()
            .setUrl(url)
            .setFileName(file)
            .setListener(downloadListener)
            .start()
    }

    private const val APK_SUFFIX = ".apk"
    /**
     * Calls makeDirs on every lookup, before the path is used.
     */
    private fun getApkDir() = "${BizFileUtils.getBaseDir()}apk/".also { BizFileUtils.makeDirs(it) }

    private fun getUrlMd5(url: String): String {
        return MD5Utils.getMD5code(url)
    }
    private const val UPGRADE_NOTIFY_ID = 10086
    private const val CHANNEL_ID = "pelvevio_upgrade"
    private val channelName: String = StringUtils.getString(R.string.upgrade_channel_name)
    private fun buildNotification(): NotificationCompat.Builder {
        return NotificationCompat.Builder(BizUtils.getContext(), CHANNEL_ID)
            .setContentTitle(StringUtils.getString(io.agora.rtc.R.string.app_name))
            .setContentText(StringUtils.getString(R.string.upgrade_upgrading))
            .setSmallIcon(R.drawable.jpush_notification_icon)
            .setOngoing(true)
            .setAutoCancel(false)
            .setWhen(System.currentTimeMillis())
    }
    /**
     * Creating a channel with an ID that already exists updates it rather than adding a second
     * one, and NotificationChannel needs API 26 or later. The initial notification is posted under
     * DOWNLOAD_NOTIFY_ID, the same ID that onProgress updates and onStart and onSuccess cancel.
     */
    private fun initNotification() {
        notificationManager = notificationManager ?: BizUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel =
            NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.enableVibration(false)
        notificationChannel.enableLights(false)
        notificationManager?.createNotificationChannel(notificationChannel)

        notificationBuilder = buildNotification()
        notificationManager?.notify(DOWNLOAD_NOTIFY_ID, notificationBuilder?.build())
    }

    /**
     * Returns silently on a null context or empty path; any failure, such as getUriForFile
     * rejecting a path outside the provider's configured roots, is only logged.
     */
    fun installApk(path: String?, activity: Context?) {
        activity ?: return
        if (path == null || TextUtils.isEmpty(path)) {
            return
        }
        try {
            val apkFile = File(path)

            val intent = Intent(Intent.ACTION_VIEW)
            // The read grant lets the installer open the content URI; NEW_TASK is added because
            // the context may not be an activity.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The authority must match a FileProvider declared in the manifest under the package
            // name plus .fileProvider.
            val uri = FileProvider.getUriForFile(activity, BizUtils.getAppPackageName() + ".fileProvider", apkFile)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Zlog.info(TAG, "installApk $e")
        }
    }

    fun showAlertDialog(activity: Activity?) {
        activity ?: return
        val upgradeInfo = upgradeInfo ?: return
        if (activity.isFinishing) {
            return
        }
        val url = upgradeInfo.upgrade_url
        if (TextUtils.isEmpty(url)) {
            return
        }
        val fullUri = Uri.parse(url)
        // Keeps the existing query and appends the channel parameter to it.
        val url_ = fullUri.buildUpon().appendQueryParameter("channel", BizUtils.getChannel()).build().toString()

        // Queued in DialogSeqManager under the key app_upgrade instead of being shown directly;
        // the page cannot be dismissed by back or by an outside touch.
        DialogSeqManager.getInstance().enqueue("app_upgrade", 9) {
            JumpUtils.SubscriptH5Inner.withUrl(url_)
                .setDialogRatio(1.0f)
                .setBgColorRes(R.color.color_transparent_FFFFFF)
                .setHideTopbar(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setInDialogSeq(true)
                .jump()
        }
    }

    fun setDownloadListener(outDownloadListener: BizDownLoad.BizDownLoadListner) {
        downloadListenerRef = WeakReference(outDownloadListener)
    }

    fun startInstallPermissionSettingActivity(activity: Activity?) {
        activity ?: return
        TipDialogBuilder.create(activity)
            .setContent(StringUtils.getString(R.string.install_apk_permission))
            .setCancelText(StringUtils.getString(com.pelvevio.push.R.string.g0))
            .setSureText(StringUtils.getString(R.string.setting))
            .setListener(object : SimpleTipDialogListener(){
                override fun onConfirm(dialog: Dialog) {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    // The settings result comes back to this activity's onActivityResult with
                    // request code 204.
                    activity.startActivityForResult(intent, 204)
                }
            }).show()
    }

    /**
     * Whether the app is currently allowed to install packages; the method needs API 26 or later.
     */
    fun canRequestInstall(context: Context): Boolean {
        return context.packageManager.canRequestPackageInstalls()
    }

    /**
     * Callback for checkUpgrade; onSuccess may receive null when the reply had no data.
     */
    interface UpgradeCheckListener {
        fun onSuccess(upgradeInfo: UpgradeInfo?)
        fun onFailure(errno: Int, errMsg: String?)
    }
}
