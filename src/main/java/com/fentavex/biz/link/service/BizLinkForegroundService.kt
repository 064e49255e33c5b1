/*
 * Runs a started, non-bindable Android service that stays in the foreground while linking. On
 * creation it builds a high-importance notification channel with vibration and lights turned off.
 * It then promotes itself to the foreground with an ongoing notification. The notification manager
 * and builder are kept as fields, and the builder comes from createNotificationBuilder.
 */
package com.fentavex.biz.link.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.link.R
import com.fentavex.lib.utils.HLog

class BizLinkForegroundService : Service() {

    companion object {
        const val TAG = "LinkForegroundService"
        const val CHANNEL_ID = "link_foreground"
    }

    /**
     * This is resolved when the instance is constructed, before onCreate, so the string lookup
     * must work at that point.
     */
    private val channelName = StringUtils.getString(R.string.link_foreground_channel_name)
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    override fun onBind(intent: Intent?): IBinder? {
        if (BizUtils.debugEnabled) HLog.i(TAG, "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (BizUtils.debugEnabled) HLog.i(TAG, "onCreate")
        // The manager is fetched through the application context from BizUtils rather than through
        // the service itself.
        if (notificationManager == null)
            notificationManager =
                BizUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The NotificationChannel constructor and createNotificationChannel need API 26 or later,
        // and they must run before a notification is posted on this channel id.
        val notificationChannel =
            NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.enableVibration(false)
        notificationChannel.enableLights(false)
        notificationManager?.createNotificationChannel(notificationChannel)
        notificationBuilder = createNotificationBuilder()
        // Uses notification id 1. A service started with startForegroundService must call
        // startForeground soon after, and doing it in onCreate meets that.
        startForeground(1, notificationBuilder?.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (BizUtils.debugEnabled) HLog.i(TAG, "onStartCommand")
        // The system can pass a null intent when it restarts a sticky service, so an empty Intent
        // is passed up to satisfy the base signature.
        return super.onStartCommand(intent ?: Intent(), flags, startId)
    }

    /**
     * The notification is ongoing and not auto-cancelled, so it stays up while the service is in
     * the foreground.
     */
    fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(BizUtils.getContext(), CHANNEL_ID)
            .setContentTitle(StringUtils.getString(R.string.Q))
            .setContentText(StringUtils.getString(R.string.link_foreground_content))
            .setSmallIcon(R.drawable.Q1).setOngoing(true).setAutoCancel(false)
            .setWhen(System.currentTimeMillis())
    }

}
