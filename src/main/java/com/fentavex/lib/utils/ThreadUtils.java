/*
 * Offers two places to run code: the main thread, through a Handler on the main looper, and one
 * cached pool of daemon threads. Many public methods are aliases that forward to post, postDelayed
 * or execute. submit joins the two for a Task: it runs doInBackground on the given executor and
 * then posts onComplete to the main thread. JobWorker reuses submit with its own executor.
 */
package com.fentavex.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main-thread posting and a shared background pool. A Task's doInBackground runs on the pool and
 * its onComplete on the main thread with the result (null when doInBackground threw).
 */
public class ThreadUtils {

    /**
     * Numbers the pool threads, which gives names such as ThreadUtils-1 and ThreadUtils-2.
     */
    private static final AtomicInteger count = new AtomicInteger();

    /**
     * The cached pool creates threads on demand and reuses idle ones. Daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadUtils-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public abstract static class Task<T> {
        public abstract T doInBackground();

        public void onComplete(T result) {
        }
    }

    public static Executor getExecutor() {
        return executor;
    }

    private static Handler mainHandler() {
        // Creates a new Handler on every call. Each one is bound to the main looper, so posts from
        // different calls share one queue.
        return new Handler(Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; on any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        execute(runnable);
    }

    public static <T> void execute(Task<T> task) {
        submit(executor, task);
    }

    public static <T> void runInBackground(Task<T> task) {
        execute(task);
    }

    static <T> void submit(Executor on, final Task<T> task) {
        on.execute(() -> {
            // result stays null when doInBackground throws, so onComplete must accept null.
            T result = null;
            try {
                result = task.doInBackground();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            final T r = result;
            // onComplete is always posted, even when submit is called from the main thread.
            post(() -> task.onComplete(r));
        });
    }
}
