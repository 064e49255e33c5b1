package com.utils.timer;

import java.util.Timer;

/**
 * Runs tasks on one daemon thread at a fixed rate; release() stops it for good.
 */
public class BaseTimer {

    private final Timer timer = new Timer("BaseTimer", true);

    public void schedule(BaseTimerTask task, long delay, long period) {
        timer.scheduleAtFixedRate(task, delay, period);
    }

    public void release() {
        timer.cancel();
    }
}
