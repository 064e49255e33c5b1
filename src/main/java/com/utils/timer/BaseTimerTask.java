package com.utils.timer;

import java.util.TimerTask;

/**
 * A task for BaseTimer; run() is called on the timer's thread.
 */
public abstract class BaseTimerTask extends TimerTask {
}
