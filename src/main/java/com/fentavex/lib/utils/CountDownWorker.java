/*
 * Countdown driven by delayed messages on a WeakHandler. Each delivered message lowers `remaining`
 * by one. It then either reports a tick and schedules the next message, or stops and reports the
 * finish. `start` and `pause` drop pending messages, so only one chain is ever queued.
 */
package com.fentavex.lib.utils;

import android.os.Message;

public class CountDownWorker implements WeakHandler.IHandler {

    public static final int MSG_COUNT_DOWN = 0x6f;

    public CountDownListener listener;

    public WeakHandler handler = new WeakHandler(this);

    public int remaining, interval = 1000;

    public boolean pause = false;

    public CountDownWorker(CountDownListener listener) {
        setListener(listener);
    }

    public void start(int remaining, int interval) {
        pause = false;
        this.remaining = remaining;
        this.interval  = interval;
        // Clearing first means calling `start` again restarts the countdown instead of running two
        // chains.
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, interval);
    }

    public void pause() {
        pause = true;
        handler.removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void handleMessage(Message msg) {
        // The pause check also catches a message that was already being delivered when `pause` was
        // called.
        if (msg.what == MSG_COUNT_DOWN && !pause) {
            // Example, `start(3, 1000)`: ticks 2, 1 and 0 arrive one second apart, then `onFinish`
            // fires on the fourth message, when `remaining` hits -1.
            remaining--;
            if (remaining <= -1) {
                pause = true;
                handler.removeMessages(MSG_COUNT_DOWN);
                // `listener` must be non-null here and in `onTick`; the constructor accepts
                // whatever is passed.
                listener.onFinish();
            } else {
                listener.onTick(remaining);
                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, interval);
            }
        }
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        /**
         * 每次计时调用
         *
         * @param tick 剩余计数
         */
        void onTick(int tick);

        /**
         * 结束时调用
         */
        void onFinish();
    }
}
