/*
 * Holds the teen-mode state as a singleton and copies every field into BizPreference so it
 * survives restarts. It drives two one-shot Timers from that state. The forbidden-period timer
 * fires at the configured start time, clears the remaining allowance and shows the close dialog.
 * The allowance timer fires when the remaining seconds run out and shows the password verify
 * dialog. Server data enters through setData, which replaces the whole state and restarts the
 * forbidden-period timer, or through updateData, which only patches the allowance and the window;
 * the need* predicates decide when the close, description and verify dialogs appear on the current
 * activity.
 */
package com.pelvevio.teen

import androidx.fragment.app.FragmentActivity

import com.fentavex.biz.base.event.TeenModeVerifyShowEvent
import com.fentavex.biz.base.utils.BizPreference
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.TimeUtils
import com.fentavex.biz.user.data.TeenMode
import com.fentavex.lib.log.Zlog
import com.fentavex.lib.utils.ThreadUtils
import com.pelvevio.manager.EventBusManager
import com.pelvevio.teen.dialog.TeenCloseDialog
import com.pelvevio.teen.dialog.TeenDescDialog
import com.pelvevio.teen.dialog.TeenPwdSetDialog
import com.pelvevio.teen.dialog.TeenVerifyDialog
import com.pelvevio.utils.ActivityLifecycleManager

import java.util.Timer
import java.util.TimerTask

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class TeenManager {
    companion object {
        private const val TAG = "TeenManager"

        private const val LAST_DESC_SHOW_TIME_KEY = "KEY_LAST_DESC_SHOW_TIME"

        @JvmStatic
        fun getInstance(): TeenManager {
            return instanceLazy.value
        }

        /**
         * Created under a lock on the first getInstance call, so the init block below runs only
         * once. That block reads preferences and may schedule a timer or show the close dialog.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TeenManager() }
    }

    /**
     * Starts as an empty TeenMode filled from preferences, but setData can replace it with null;
     * the getters then fall back to 0 for the allowance, 22:00 and 06:00 for the window and 2400
     * for the maximum.
     */
    private var teenMode: TeenMode? = TeenMode()
    /**
     * True from the moment a verify dialog is shown until its dismiss listener runs, so repeated
     * timeouts or checks never stack a second verify dialog.
     */
    private var verifyShowing = false
    /**
     * Each start creates a fresh Timer because a cancelled java.util.Timer cannot accept new
     * tasks; cancelling drops any task still pending.
     */
    var fbdTimer: Timer? = null
    var avlTimer: Timer? = null

    /**
     * On a fresh install both switches are 0 (off), there is no allowance, and the forbidden
     * window is 22:00 to 06:00. The forbidden-period countdown starts even when teen mode is off,
     * because the dialog checks do the gating.
     */
    init {
        teenMode?.teenagers_mode_switch = BizPreference.getIntPref("teenagers_mode_switch", 0)
        teenMode?.teen_mode = BizPreference.getIntPref("teen_mode", 0)
        teenMode?.avl_time_len_max = BizPreference.getIntPref("avl_time_len_max", 0)
        teenMode?.avl_time_len = BizPreference.getIntPref("avl_time_len", 0)
        teenMode?.fbd_start_time = BizPreference.getStringPrefOr("fbd_start_time", "22:00")
        teenMode?.fbd_end_time = BizPreference.getStringPrefOr("fbd_end_time", "06:00")
        startFbdCountDown()
    }

    /**
     * If the forbidden window is already active, the close dialog check runs now and nothing is
     * scheduled. Otherwise the delay until the start time is scheduled once; the value from
     * TimeUtils.diffFromNow is used as milliseconds, and a value of 0 or below schedules nothing.
     * The task does not repeat, so the next window needs another call from setData or
     * switchTeenMode.
     */
    private fun startFbdCountDown() {
        fbdTimer?.cancel()
        if (isInFbdTime()) {
            Zlog.info(TAG, "startFbdTimeCountDown isInFbdTime")
            checkAndShowCloseDialog()
            return
        }
        val fbdAvl = TimeUtils.diffFromNow(getFbdStartTime())
        if (fbdAvl <= 0) {
            Zlog.info(TAG, "startFbdTimeCountDown fbdAvl:$fbdAvl")
            return
        }
        fbdTimer?.cancel()
        fbdTimer = Timer()
        Zlog.info(TAG, "startFbdTimeCountDown fbdAvl: $fbdAvl")
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own background thread, so the state change
                // and the dialog are handed to ThreadUtils.runOnUiThread.
                ThreadUtils.runOnUiThread { onFbdTimeout(this@TeenManager) }
            }

            private fun onFbdTimeout(teenManager: TeenManager) {
                Zlog.info(TAG, "startFbdTimeCountDown do")
                // Clearing the allowance first keeps needShowVerifyDialog true after the window,
                // until a new allowance arrives through updateData or setData.
                teenManager.resetAvlTime()
                teenManager.checkAndShowCloseDialog()
            }
        }
        fbdTimer?.schedule(task, fbdAvl)
    }

    private fun resetAvlTime() {
        // -1 still counts as used up, because needShowVerifyDialog and startTimeCountDown test for
        // 0 or below. The value is persisted so that a restart keeps it.
        teenMode?.avl_time_len = -1
        BizPreference.putIntPref("avl_time_len", getAvlTimeLen())
    }

    /**
     * avl_time_len is treated as seconds: 300 gives a delay of 300 * 1000 = 300000 ms. When
     * nothing is left, the verify dialog check runs at once and no timer is scheduled.
     */
    fun startTimeCountDown() {
        val avlLen = getAvlTimeLen()
        if (avlLen <= 0) {
            Zlog.info(TAG, "startTimeCountDown avl <= 0: $avlLen")
            checkAndShowVerifyDialog()
            return
        }
        // Only one allowance countdown is pending at a time, and a restart counts the whole
        // current avl_time_len again.
        avlTimer?.cancel()
        avlTimer = Timer()
        Zlog.info(TAG, "startTimeCountDown avl: $avlLen")
        val task = object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { onTimeout(this@TeenManager) }
            }

            private fun onTimeout(teenManager: TeenManager) {
                Zlog.info(TAG, "startTimeCountDown do")
                teenManager.resetAvlTime()
                teenManager.checkAndShowVerifyDialog()
            }
        }
        avlTimer?.schedule(task, avlLen * 1000L)
    }

    fun stopFbdTimeCountDown() {
        Zlog.info(TAG, "stopFbdTimeCountDown")
        fbdTimer?.cancel()
    }

    fun stopTimeCountDown() {
        Zlog.info(TAG, "stopTimeCountDown")
        avlTimer?.cancel()
    }

    /**
     * Opening persists 1 and starts both countdowns; closing persists 0 and cancels both. The
     * stored value only counts while teenagers_mode_switch is 1 (see isTeenModeOpened).
     */
    fun switchTeenMode(isOpened: Boolean) {
        teenMode?.teen_mode = if (isOpened) 1 else 0
        BizPreference.putIntPref("teen_mode", teenMode?.teen_mode ?: 0)
        Zlog.info(TAG, "switchTeenMode isOpened: $isOpened")
        if (isOpened) {
            startTimeCountDown()
            startFbdCountDown()
        } else {
            stopTimeCountDown()
            stopFbdTimeCountDown()
        }
    }

    /**
     * A null argument is ignored. Only the allowance and the window are copied; the switches and
     * avl_time_len_max are kept. No timer is restarted, so new values take effect on the next
     * startFbdCountDown or startTimeCountDown call.
     */
    fun updateData(data: TeenMode?) {
        data ?: return
        teenMode?.avl_time_len = data.avl_time_len
        teenMode?.fbd_start_time = data.fbd_start_time
        teenMode?.fbd_end_time = data.fbd_end_time
        BizPreference.putIntPref("avl_time_len", getAvlTimeLen())
        BizPreference.putStringPref("fbd_start_time", getFbdStartTime())
        BizPreference.putStringPref("fbd_end_time", getFbdEndTime())
        Zlog.info(TAG, "update data: $teenMode")
    }

    /**
     * Shows nothing when there is no current activity or it is not a FragmentActivity.
     */
    fun checkAndShowCloseDialog() {
        if (!needShowCloseDialog()) {
            Zlog.info(TAG, "checkAndShowCloseDialog return for need false")
            return
        }
        val lifecycleManager = ActivityLifecycleManager.getInstance()
        val activity = lifecycleManager?.currentActivity
        if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            TeenCloseDialog.newInstance(false).show(manager, "TeenCloseDialog")
        }
    }

    /**
     * The description dialog takes priority; when it is not due, the verify dialog check runs
     * instead. Cancelling the description dialog leads to the password setup dialog, and
     * confirming does nothing further here.
     */
    fun checkAndShowDescDialog() {
        if (needShowDescDialog()) {
            val dialog = TeenDescDialog.newInstance()
            dialog.listener = object : TeenDescDialog.ClickListener {
                    override fun onConfirm() {
                    }

                    override fun onCancel() {
                        showPwdSetDialog()
                    }
                }
            val activity = ActivityLifecycleManager.getInstance()?.currentActivity
            if (activity is FragmentActivity) {
                dialog.show(activity.supportFragmentManager, "TeenDescDialog")
            }
        } else if (needShowVerifyDialog()) {
            checkAndShowVerifyDialog()
        }
    }

    /**
     * The checks run in this order: the forbidden window (the close dialog covers that period),
     * whether verification is due, whether a verify dialog is already showing, and whether the app
     * is in the background. The flag is set before show so that a re-entrant call is rejected. The
     * posted TeenModeVerifyShowEvent lets TeenRoomActivity pause its audio.
     */
    fun checkAndShowVerifyDialog() {
        if (isInFbdTime()) {
            Zlog.info(TAG, "checkAndShowVerifyDialog return for isInFbdTime")
            return
        }
        if (!needShowVerifyDialog()) {
            Zlog.info(TAG, "checkAndShowVerifyDialog return for needShowVerifyDialog false")
            return
        }
        if (verifyShowing) {
            Zlog.info(TAG, "checkAndShowVerifyDialog return for verifyShowing true")
            return
        }
        val lifecycleManager = ActivityLifecycleManager.getInstance()
        if (lifecycleManager?.isInBackground() == true) {
            Zlog.info(TAG, "checkAndShowVerifyDialog return for isInBackground")
            return
        }
        val activity = ActivityLifecycleManager.getInstance()?.currentActivity
        if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            verifyShowing = true
            Zlog.info(TAG, "checkAndShowVerifyDialog set verifyShowing = true")
            val dialog = TeenVerifyDialog.newInstance()
            dialog.setDismissListener { onVerifyDialogDismiss(this) }
            dialog.show(manager, "TeenVerifyDialog")
            EventBusManager.getInstance().defaultBus.post(TeenModeVerifyShowEvent())
        } else {
            Zlog.info(TAG, "checkAndShowVerifyDialog activity is not FragmentActivity")
        }
    }

    fun getAvlTimeLen(): Int {
        val leftTime = teenMode?.avl_time_len ?: 0
        Zlog.info(TAG, "avlTime:$leftTime")
        return leftTime
    }

    fun getFbdEndTime(): String {
        return teenMode?.fbd_end_time ?: "06:00"
    }

    fun getFbdStartTime(): String {
        return teenMode?.fbd_start_time ?: "22:00"
    }

    /**
     * Uses integer division of the stored seconds: 3600 gives 60 and 90 gives 1. Without a
     * TeenMode object, the 2400 fallback gives 40.
     */
    fun getAvlTimeMaxMinutes(): Int {
        return (teenMode?.avl_time_len_max ?: 2400) / 60
    }

    /**
     * The timestamp is stored per user under KEY_LAST_DESC_SHOW_TIME_<uid>. The 0 default is not
     * today, so a user with no stored time counts as not shown.
     */
    fun isDescShowedToday(): Boolean {
        val uid = BizUtils.getUid()
        val lastTime = BizPreference.getLongPref("${LAST_DESC_SHOW_TIME_KEY}_${uid}", 0L)
        return com.blankj.utilcode.util.TimeUtils.isToday(lastTime).also { Zlog.info(TAG, "isDescShowedToady: $it  lastTime:$lastTime") }
    }

    /**
     * Any exception from reading or comparing the times counts as outside the window, so bad time
     * strings cannot trigger the close dialog.
     */
    fun isInFbdTime(): Boolean {
        return try {
            val start = getFbdStartTime()
            val end = getFbdEndTime()
            TimeUtils.isInTimeRange(start, end).also {
                Zlog.info(TAG, "isInFbdTime:$it  start:$start, end:$end")
            }
        } catch (e: Exception) {
            false
        }
    }

    fun needShowCloseDialog(): Boolean {
        return isTeenagersModeOn() && isTeenModeOpened() && isInFbdTime()
    }

    /**
     * Due only while the master switch is on, teen mode is not opened, and the description has not
     * been shown today.
     */
    fun needShowDescDialog(): Boolean {
        return isTeenagersModeOn() && !isTeenModeOpened() && !isDescShowedToday()
    }

    /**
     * A used-up allowance (0, or -1 after resetAvlTime) makes verification due while teen mode is
     * opened.
     */
    fun needShowVerifyDialog(): Boolean {
        return isTeenagersModeOn() && isTeenModeOpened() && getAvlTimeLen() <= 0
    }

    private fun showPwdSetDialog() {
        val lifecycleManager = ActivityLifecycleManager.getInstance()
        val activity = lifecycleManager?.currentActivity
        if (activity is FragmentActivity) {
            val manager = activity.supportFragmentManager
            TeenPwdSetDialog.newInstance().show(manager, "TeenPwdSetDialog")
        }
    }

    /**
     * Replaces the whole state, even with null, and persists it through the getters, so a null
     * argument stores 0 switches and the default window. Only the forbidden-period countdown
     * restarts; the allowance countdown starts through switchTeenMode or startTimeCountDown.
     */
    fun setData(data: TeenMode?) {
        teenMode = data
        BizPreference.putIntPref("teenagers_mode_switch", data?.teenagers_mode_switch ?: 0)
        BizPreference.putIntPref("teen_mode", teenMode?.teen_mode ?: 0)
        BizPreference.putIntPref("avl_time_len_max", teenMode?.avl_time_len_max ?: 0)
        BizPreference.putIntPref("avl_time_len", getAvlTimeLen())
        BizPreference.putStringPref("fbd_start_time", getFbdStartTime())
        BizPreference.putStringPref("fbd_end_time", getFbdEndTime())
        Zlog.info(TAG, "set data: $teenMode")
        startFbdCountDown()
    }

    fun isTeenagersModeOn(): Boolean {
        return teenMode?.teenagers_mode_switch == 1
    }

    /**
     * teen_mode only counts while teenagers_mode_switch is 1.
     */
    fun isTeenModeOpened(): Boolean {
        return isTeenagersModeOn() && teenMode?.teen_mode == 1
    }

    /**
     * Runs from the verify dialog's dismiss listener and allows checkAndShowVerifyDialog to show
     * the dialog again.
     */
    private fun onVerifyDialogDismiss(teenManager: TeenManager) {
        teenManager.verifyShowing = false
        Zlog.info(TAG, "checkAndShowVerifyDialog set verifyShowing = false")
    }
}
