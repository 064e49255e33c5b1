/*
 * Wraps runtime permission checks and requests and reports each outcome through
 * PermissionRequestCallBack as onSuccess or onDenied. A request treats a null activity as denied
 * and an empty permission list as success. Only otherwise does it subscribe to
 * RxPermissions.requestEach, whose emissions and errors dispatchResult and handleRequestError turn
 * into callbacks. Separate helpers read notification state and open the app's details or
 * notification settings screens. The shared EMPTY_PERMISSIONS array defines the app-start
 * permissions for both the start check and the start request.
 */
package com.fentavex.biz.baseui.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.lib.permission.Permission
import com.fentavex.lib.permission.RxPermissions
import com.fentavex.lib.utils.HLog

class PermissionManager {

    companion object {
        private const val TAG = "PermissionManager"

        private const val RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO

        private val EMPTY_PERMISSIONS = emptyArray<String>()

        fun getEmptyPermissions(): Array<String> {
            return EMPTY_PERMISSIONS
        }

        /**
         * A missing Permission counts the same as a refused one, and only a non-null granted
         * Permission reaches onSuccess. This runs once for each item the request stream emits.
         */
        private fun dispatchResult(back: PermissionRequestCallBack?, permission: Permission?) {
            if (permission == null || !permission.granted) {
                back?.onDenied()
                return
            }
            back?.onSuccess()
        }

        /**
         * Any error from the request stream reaches the caller as a denial.
         */
        private fun handleRequestError(back: PermissionRequestCallBack?, e: Throwable?) {
            back?.onDenied()
        }

        fun openAppSettings(activity: Context) {
            val intent = Intent()
            // The new-task flag lets a non-activity Context start the screen. The package in the
            // data URI comes from BizUtils.getContext(), not from the passed context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", BizUtils.getContext().packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }

        /**
         * True when every permission the app asks for at start is granted (none are asked for now).
         */
        @JvmStatic
        fun hasAppStartPermissions(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            // all returns true for an empty array, so while EMPTY_PERMISSIONS is empty every
            // non-null context yields true. Each entry added later must report PERMISSION_GRANTED.
            return EMPTY_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        /* =============================== 通知权限 =============================== */
        @JvmStatic
        fun areNotificationsEnabled(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            // Only IMPORTANCE_NONE counts as disabled; every other importance level reads as
            // enabled.
            return NotificationManagerCompat.from(context).importance != NotificationManagerCompat.IMPORTANCE_NONE
        }

        @JvmStatic
        fun openNotificationSettings(context: Context) {
            // Exceptions thrown while building or launching the intent are printed and caught, so
            // the call always returns normally.
            try {
                val intent = Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                }
                IntentUtils.startActivitySafely(context, intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /* =============================== 录音权限 =============================== */

        // 申请录音权限
        @JvmStatic
        fun requestRecordAudioPermission(activity: FragmentActivity?, callback: PermissionRequestCallBack?) {
            requestPermissions(activity, arrayOf(RECORD_AUDIO_PERMISSION), callback)
        }

        // 申请指定权限数组
        @JvmStatic
        fun requestPermissions(activity: FragmentActivity?, permissions: Array<String>, callback: PermissionRequestCallBack?) {
            // The activity is checked before the list, so a null activity gets onDenied even when
            // no permissions are asked for.
            if (activity == null) {
                callback?.onDenied()
                return
            }
            if (permissions.isEmpty()) {
                callback?.onSuccess()
                return
            }
            val disposable = RxPermissions(activity)
                .requestEach(*permissions)
                .subscribe({ permission ->
                    dispatchResult(callback, permission)
                }, { e ->
                    handleRequestError(callback, e)
                })
            if (BizUtils.isDebugEnabled()) {
                HLog.i(TAG, "requestPermissions:result:$disposable")
            }
        }
    }

    /* =============================== 公共内容 =============================== */
    fun requestAppStartPermissions(activity: FragmentActivity?, callback: PermissionRequestCallBack?) {
        // Follows the same order as requestPermissions: a null activity is denied first, then the
        // empty EMPTY_PERMISSIONS list answers onSuccess before any RxPermissions request. Unlike
        // the static helpers, this needs a PermissionManager instance.
        if (activity == null) {
            callback?.onDenied()
            return
        }
        val permissions = EMPTY_PERMISSIONS
        if (permissions.isEmpty()) {
            callback?.onSuccess()
            return
        }

        val disposable = RxPermissions(activity)
            .requestEach(*permissions)
            .subscribe({ permission ->
                dispatchResult(callback, permission)
            }, { e ->
                handleRequestError(callback, e)
            })
        if (BizUtils.isDebugEnabled()) {
            HLog.i(TAG, "onAppStartPermissionRequest:result:$disposable")
        }
    }

    /**
     * onDenied covers a null activity, a null or refused Permission, and a failed request stream.
     */
    interface PermissionRequestCallBack {

        fun onSuccess()

        fun onDenied()
    }
}
