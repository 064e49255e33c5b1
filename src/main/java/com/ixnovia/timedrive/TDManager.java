/*
 * Drives frame callbacks from a periodic timer: each tick turns the current frame index into a
 * millisecond time, hands it to the listener, and advances the index only when the listener
 * accepts it. Passing the duration, or a negative onFrame result, is posted to eventHandler as a
 * message instead of being reported from the tick, and completion reaches the listener once per
 * reset or seek. start only validates and sets the frame rate; resume and seek deliver one frame
 * at once and then restart the timer. release nulls timeCtrl, eventHandler and param, which the
 * other methods share.
 */
package com.ixnovia.timedrive;

import android.os.Message;

import com.nativecore.utils.LogDebug;
import com.utils.base.BaseEventHandler;

public class TDManager
{
    public static final String TAG = "TDManager";

    public static final int MSG_COMPLETE = 1;
    public static final int MSG_ERROR = 2;

    public TDTimeCtrl timeCtrl = new TDTimeCtrl();
    /**
     * Milliseconds; zero or negative means frames never complete.
     */
    public long duration = -1;
    public int frameRate = 30;
    public boolean started = false;

    public TDListen listener = null;
    public TDParam param = new TDParam();
    public BaseEventHandler eventHandler = null;

    /**
     * Only used to log the gap between consecutive ticks.
     */
    public long lastSysTime = 0, lastRendTime = 0;

    public TDTimeCtrl.TimerCb timerCb = new TDTimeCtrl.TimerCb()
    {
        public int onTimer(long sysTime)
        {
            return onTick(sysTime);
        }
    };
    public boolean paused = false;

    public TDManager()
    {
        timeCtrl.setCallback(timerCb);
        eventHandler = new BaseEventHandler(new BaseEventHandler.EventCb()
        {
            public void handleMsg(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_COMPLETE:
                        handleComplete();
                        break;
                    case MSG_ERROR:
                        getListener().onError(-1, -1);
                        break;
                    default:
                        LogDebug.i(TAG, "the msg is not exist");
                        break;
                }
            }
        });
    }

    /**
     * Non-positive frame rates become 15, so both the timer period and TDParam.computeTime get a
     * positive divisor.
     */
    public int start()
    {
        int ret = 0;
        if (null == listener)
        {
            ret = -1;
            LogDebug.e(TAG, "ui listen null error");
        }
        else
        {
            if (frameRate <= 0)
            {
                frameRate = 15;
                LogDebug.i(TAG, "framert " + frameRate + " param not set, so use the default value " + 15);
            }
            timeCtrl.setFrameRate(frameRate);
            timeCtrl.checkCallback();
        }
        return ret;
    }

    public final void recordTimes(long rendTime, long sysTime)
    {
        LogDebug.i(TAG, "rendTime " + rendTime + " sysTime " + sysTime + " rendTimeDiff " + (rendTime - lastRendTime) + " sysTimeDiff " + (sysTime - lastSysTime));
        lastSysTime = sysTime;
        lastRendTime = rendTime;
    }

    /**
     * Example at 30 fps with duration 1000: index 30 gives 1000 ms and is delivered, while index
     * 31 gives 1033 ms and posts MSG_COMPLETE. The index does not advance once past the end, so
     * each later tick posts MSG_COMPLETE again until the timer stops; notifyComplete's flag keeps
     * the listener from hearing it twice.
     */
    public final int onTick(long sysTime)
    {
        int ret = 0;
        long rendTime = param.computeTime(frameRate);
        if (isPastDuration(rendTime))
        {
            Message msg = new Message();
            msg.what = MSG_COMPLETE;
            eventHandler.sendMsg(msg);
        }
        else
        {
            recordTimes(rendTime, sysTime);
            ret = listener.onFrame(rendTime);
            // A rejected frame keeps its index, so the same time is retried on the next tick.
            if (ret < 0)
            {
                Message msg = new Message();
                msg.what = MSG_ERROR;
                eventHandler.sendMsg(msg);
            }
            else
            {
                param.nextFrame();
            }
        }
        return ret;
    }

    public final boolean isPastDuration(long renderTime)
    {
        return duration > 0 && renderTime > duration;
    }

    public int pause()
    {
        LogDebug.i(TAG, "pause");
        paused = true;
        return timeCtrl.stop();
    }

    public void release()
    {
        if (timeCtrl != null)
        {
            timeCtrl.release();
            timeCtrl = null;
        }
        if (eventHandler != null)
        {
            eventHandler.release();
            eventHandler = null;
        }
        if (param != null)
        {
            param.release();
            param = null;
        }
    }

    public void reset()
    {
        if (timeCtrl != null)
        {
            timeCtrl.pause();
        }
        if (eventHandler != null)
        {
            eventHandler.reset();
        }
        if (param != null)
        {
            param.reset();
        }
    }

    /**
     * Stops any running timer first so only one timer ticks, delivers the current frame
     * immediately, then restarts ticking.
     */
    public int resume()
    {
        LogDebug.i(TAG, "resume");
        timeCtrl.pause();
        onTick(System.currentTimeMillis());
        paused = false;
        return timeCtrl.start();
    }

    public void seek(long time)
    {
        LogDebug.i(TAG, "seek time " + time);
        timeCtrl.pause();
        applySeek(time);
        onTick(System.currentTimeMillis());
        // paused starts false, so a seek before any pause also starts the timer.
        if (!paused)
        {
            timeCtrl.start();
        }
    }

    /**
     * send complete event.
     */
    private void handleComplete()
    {
        notifyComplete();
    }

    /**
     * Fires once until param.reset or a seek clears the complete flag.
     */
    public final void notifyComplete()
    {
        if (!param.isComplete())
        {
            param.setComplete(true);
            LogDebug.i(TAG, "send complete");
            listener.onComplete();
        }
    }

    public long getCurrentTime()
    {
        return param.getTime();
    }

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
        LogDebug.i(TAG, "setDuration " + duration);
    }

    public void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate;
        LogDebug.i(TAG, "setFrameRt " + frameRate);
    }

    public final void applySeek(long seekTime)
    {
        // Seeks past a positive duration land 100 ms before the end: with duration 5000, a seek to
        // 8000 becomes 4900, which at 30 fps is index 147 and time 4900.
        if (isPastDuration(seekTime))
        {
            seekTime = duration - 100;
            LogDebug.i(TAG, "seek is larger than duration");
        }
        param.setFromSeekTime(frameRate, seekTime);
        // Clearing the flag lets completion be reported again after seeking back from the end.
        param.setComplete(false);
    }

    public void setListener(TDListen listen)
    {
        this.listener = listen;
    }

    private TDListen getListener()
    {
        return listener;
    }

}
