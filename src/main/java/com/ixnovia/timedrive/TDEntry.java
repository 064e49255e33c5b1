/*
 * Front end for a TDManager-driven frame clock: it forwards settings, ignores playback calls until
 * begin marks it running, and places managerListen between the manager and the caller's listener.
 * setListener must precede begin, and frames only start after resume, since begin just prepares
 * the manager.
 */
package com.ixnovia.timedrive;

import com.nativecore.utils.LogDebug;

public class TDEntry
{
    public static final String TAG = "TDEntry";

    public TDManager manager = new TDManager();
    public boolean looping = false;
    public TDListen listener = null;
    public boolean running = false;

    /**
     * Relays frames and errors unchanged; on completion with looping set it rewinds to frame zero
     * and restarts ticking, returning 0 without telling the caller.
     */
    public TDListen managerListen = new TDListen()
    {
        public int onFrame(long time)
        {
            return getListener().onFrame(time);
        }

        public int onComplete()
        {
            LogDebug.i(TAG, "AsyncComplete");
            if (isLooping()) // 判断是否循环
            {
                LogDebug.i(TAG, "m_bLooping reset");
                // All three calls are needed: reset clears the index and complete flag, start
                // reapplies the frame rate, and only resume restarts the timer.
                getManager().reset();
                getManager().start();
                getManager().resume();
                LogDebug.i(TAG, "m_bLooping resume end");
                return 0;
            }
            else
            {
                return getListener().onComplete();
            }
        }

        public int onError(int i_err, int arg2)
        {
            return getListener().onError(i_err, arg2);
        }
    };

    /**
     * Returns -1 without touching the manager if no listener is set; otherwise returns the
     * manager's start result.
     */
    public int begin()
    {
        if (null == listener)
        {
            LogDebug.e(TAG, "begine fail m_ui_listen == null");
            return -1;
        }
        setRunning(true);
        return manager.start();
    }

    public long getCurrentTime()
    {
        if (!isRunning())
        {
            return -1;
        }
        return manager.getCurrentTime();
    }

    public long getDuration()
    {
        if (!isRunning())
        {
            return -1;
        }
        return manager.getDuration();
    }

    public int pause()
    {
        if (!isRunning())
        {
            return 0;
        }
        return manager.pause();
    }

    /**
     * The manager is nulled here, so any later call that reaches it needs a new TDEntry.
     */
    public void release()
    {
        setRunning(false);
        if (manager != null)
        {
            manager.release();
            manager = null;
        }
    }

    /**
     * Clears running, so pause, resume and seek do nothing until begin runs again.
     */
    public void reset()
    {
        setRunning(false);
        manager.reset();
    }

    public int resume()
    {
        if (!isRunning())
        {
            return 0;
        }
        return manager.resume();
    }

    public void seek(long time)
    {
        if (!isRunning())
        {
            return;
        }
        manager.seek(time);
    }

    public void setListener(TDListen listen)
    {
        this.listener = listen;
        manager.setListener(managerListen);
    }

    private TDListen getListener()
    {
        return listener;
    }

    private boolean isLooping()
    {
        return looping;
    }

    private TDManager getManager()
    {
        return manager;
    }

    public final boolean isRunning()
    {
        return running;
    }

    public final void setRunning(boolean running)
    {
        this.running = running;
    }

    public void setDuration(long duration)
    {
        manager.setDuration(duration);
    }

    public void setFrameRate(int frate)
    {
        manager.setFrameRate(frate);
    }

    public void setLooping(boolean is_loop)
    {
        looping = is_loop;
    }

}
