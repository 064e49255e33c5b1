/*
 * Tracks which activity is in front and whether the app has gone to the background, by counting
 * started activities other than CoverActivity. onActivityStarted raises the count and, on the
 * first start after it reached zero, calls TeenManager's checkAndShowDescDialog; onActivityStopped
 * lowers it and marks the app as in background at zero. It also forwards pause and resume to
 * EventAgentWrapper and create and resume to RoomFloatManager, and keeps the last resumed
 * activity. init must run with the Application to create the single instance and register it.
 */
package com.pelvevio.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.log.Zlog
import com.pelvevio.CoverActivity
import com.pelvevio.room.manager.RoomFloatManager
import com.pelvevio.teen.TeenManager
import java.lang.ref.WeakReference

class ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so a finished activity can be garbage-collected; currentActivity then returns null.
     */
    private var activityRef: WeakReference<Activity?>? = null
    private var inBackground = false
    /**
     * Started but not yet stopped activities, CoverActivity excluded; 0 means none of them is
     * visible.
     */
    private var flagCount = 0

    val currentActivity: Activity?
        get() = activityRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Zlog.info(TAG, "------onActivityCreated $activity  taskId: ${activity.taskId}")
        // RoomFloatManager is told about the activity on create as well as on resume.
        RoomFloatManager.instance.onActivityResumed(activity)
        // While the count is 0, onActivityStarted reads and clears the flag itself.
        if (flagCount > 0) {
            inBackground = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Zlog.info(TAG, "------onActivityDestroyed $activity  taskId: ${activity.taskId}")
    }

    override fun onActivityPaused(activity: Activity) {
        Zlog.info(TAG, "------onActivityPaused $activity  taskId: ${activity.taskId}")
        EventAgentWrapper.onPause(activity)
        EventAgentWrapper.onPageEnd(activity, activity.javaClass.name)
    }

    override fun onActivityResumed(activity: Activity) {
        Zlog.info(TAG, "------onActivityResumed $activity  taskId: ${activity.taskId}")
        RoomFloatManager.instance.onActivityResumed(activity)
        EventAgentWrapper.onResume(activity)
        EventAgentWrapper.onPageStart(activity, activity.javaClass.name)
        setCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        Zlog.info(TAG, "------onActivityStarted $activity  taskId: ${activity.taskId}")
        // CoverActivity neither raises nor lowers the count, so showing it alone does not bring
        // the app to the foreground.
        if (!(activity is CoverActivity)) {
            flagCount++
        }
        // Example: A stops, count 0, inBackground true; the user returns and A starts, count 1 and
        // originInBack true, so the check runs once. Opening B over A gives count 2 and no check.
        val originInBack = inBackground
        inBackground = false
        if (flagCount == 1 && originInBack) {
            Zlog.info(TAG, "go fore ground")
            TeenManager.getInstance().checkAndShowDescDialog()
        }
        Zlog.info(TAG, "------- flagCount: $flagCount")
    }

    override fun onActivityStopped(activity: Activity) {
        Zlog.info(TAG, "------onActivityStopped $activity  taskId: ${activity.taskId}")
        if (!(activity is CoverActivity)) {
            flagCount--
        }
        // The !inBackground test logs the move to the background only once, even if another stop
        // arrives at zero.
        if (flagCount == 0 && !inBackground) {
            inBackground = true
            Zlog.info(TAG, "-------back to home")
        }
        Zlog.info(TAG, "------- flagCount: $flagCount")
        // The float view is stopped only while the app stays in the foreground, as when going from
        // A to B; when the last counted activity stops it is left alone.
        if (!inBackground) {
            RoomFloatManager.instance.stopFloatView(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Zlog.info(TAG, "------onActivitySaveInstanceState $activity  taskId: ${activity.taskId}")
    }

    fun isInBackground(): Boolean {
        return inBackground
    }

    fun setCurrentActivity(currentActivity: Activity?) {
        activityRef = WeakReference(currentActivity)
    }

    companion object {
        private const val TAG = "ActivityLifecycleManager"

        private var instance: ActivityLifecycleManager? = null

        fun getInstance(): ActivityLifecycleManager? {
            return instance
        }

        fun setInstance(instance: ActivityLifecycleManager?) {
            Companion.instance = instance
        }

        @JvmStatic
        fun init(application: Application) {
            // Repeat calls do nothing, so the callbacks are registered only once.
            if (getInstance() == null) {
                setInstance(ActivityLifecycleManager())
                application.registerActivityLifecycleCallbacks(getInstance())
            }
        }
    }

}
