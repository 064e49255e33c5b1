/*
 * Turns a Handler into an Executor, then wraps it as an RxJava Scheduler, so scheduled work is
 * posted to one looper. A lazily created single instance is shared by all callers.
 */
package com.fentavex.lib.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

// 在创建实例的线程的 Looper 上执行任务
public final class AndroidSchedulers implements Executor {

    public static AndroidSchedulers instance;

    public final Handler handler = new Handler(Looper.myLooper());

    /**
     * Field initializers run in order, so `handler` exists before the Scheduler wraps this
     * executor.
     */
    public final Scheduler scheduler = Schedulers.from(this);


    /**
     * The first caller's thread decides the looper for every later caller; `synchronized` keeps
     * two threads from creating separate instances.
     */
    public static synchronized Scheduler getScheduler() {
        if (instance == null) {
            instance = new AndroidSchedulers();
        }
        return instance.scheduler;
    }


    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }


}
