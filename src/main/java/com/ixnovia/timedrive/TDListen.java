/*
 * Callback contract for frame times in milliseconds, errors and completion.
 */
package com.ixnovia.timedrive;

public interface TDListen
{
    int onFrame(long time);  // timeStamp(ms)

    int onError(int err, int info);

    int onComplete();
}
