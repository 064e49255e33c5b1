/*
 * Rate limiter: `tryAcquire` succeeds on the first call, and afterwards only once `interval`
 * milliseconds have passed since the last success.
 */
package com.fentavex.lib.utils;

/**
 * 频率控制次
 */

public class FrequencyHelper {

    public long lastTime = -1;

    public static FrequencyHelper create() {
        return new FrequencyHelper();
    }

    public boolean tryAcquire(long interval) {
        long now = System.currentTimeMillis();
        // A refused call leaves `lastTime` as it was, so a refusal does not push back the next
        // allowed time.
        if (lastTime == -1 || (now - lastTime) >= interval) {
            lastTime = now;
            return true;
        }
        return false;
    }

    public void reset() {
        lastTime = -1;
    }
}
