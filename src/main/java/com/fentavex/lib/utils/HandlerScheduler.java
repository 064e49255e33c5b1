/*
 * Provides one shared RxJava Scheduler that runs every task by posting it to the main thread
 * through ThreadUtils.post.
 */
package com.fentavex.lib.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

// 主线程 Scheduler
public final class HandlerScheduler {

    private static final Scheduler MAIN = Schedulers.from(ThreadUtils::post);

    public static Scheduler mainThread() {
        return MAIN;
    }
}
