/*
 * Wraps a BaseTimer that calls the registered callback with the current system time every
 * 1000/frameRate milliseconds. stop, pause and release all just drop the timer, and start builds a
 * fresh one, so the frame rate is read again at each start.
 */
package com.ixnovia.timedrive;

import com.nativecore.utils.LogDebug;
import com.utils.timer.BaseTimer;
import com.utils.timer.BaseTimerTask;

public class TDTimeCtrl
{
    public static final String TAG = "TDTimeCtrl";

    public int frameRate = 30;
    public BaseTimer timer = null;
    public TimerCb callback = null;

    public static interface TimerCb
    {
        int onTimer(long curSysTime); // ms
    }

    /**
     * Only reports a missing callback; it does not keep the timer from being started.
     */
    public int checkCallback()
    {
        int ret = 0;
        if (null == callback)
        {
            ret = -1;
            LogDebug.e(TAG, "time cb null, error");
        }
        return ret;
    }

    public final void stopTimer()
    {
        if (timer != null)
        {
            timer.release();
            timer = null;
        }
    }

    public final void startTimer()
    {
        // Releasing the previous timer first keeps one timer per controller; with a non-positive
        // frame rate nothing is scheduled. The period uses integer division, so 30 fps gives 33
        // ms.
        stopTimer();
        if (frameRate > 0)
        {
            timer = new BaseTimer();
            timer.schedule(new BaseTimerTask()
            {
                public void run()
                {
                    callback.onTimer(System.currentTimeMillis());
                }
            }, 0, 1000 / frameRate);
        }
    }

    public int stop()
    {
        stopTimer();
        return 0;
    }

    public void release()
    {
        pause();
    }

    public void pause()
    {
        stopTimer();
    }

    public int start()
    {
        startTimer();
        return 0;
    }

    public void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate;
    }

    public void setCallback(TimerCb cb)
    {
        this.callback = cb;
    }

}
