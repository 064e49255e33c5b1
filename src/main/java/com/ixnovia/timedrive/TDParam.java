/*
 * Holds the frame position: an index advanced by one per accepted frame, the millisecond time last
 * derived from it, and whether completion was already reported.
 */
package com.ixnovia.timedrive;

import com.nativecore.utils.LogDebug;

public class TDParam
{
    public static final String TAG = "TDParam";

    public int index = 0;
    public long time = 0;
    public boolean complete = false;

    public TDParam()
    {
        ;
    }

    public void setFromSeekTime(int frameRate, long seekTime) // seek to time
    {
        // Integer math snaps to the frame at or before the seek time: 30 fps and 1050 ms give
        // index 31 and time 1033.
        index = (int) (frameRate * seekTime / 1000);
        time = index * 1000 / frameRate;
        LogDebug.i(TAG, "comuteFromSeekTime SeekTime " + seekTime + " newIdx " + index + " newTime " + time);
    }

    public void reset()
    {
        index = 0;
        time = 0;
        complete = false;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void nextFrame()
    {
        index += 1;
    }

    public long computeTime(int frameRate)
    {
        // int division truncates, and frameRate must be nonzero.
        time = index * 1000 / frameRate; // ms
        return time;
    }

    public long getTime()
    {
        return time;
    }

    public void release()
    {
        reset();
    }

    public void setComplete(boolean bl)
    {
        complete = bl;
    }

}
