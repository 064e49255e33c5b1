package com.fentavex.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs submitted jobs in order; a Task's onComplete runs on the main
 * thread.
 */
public class JobWorker {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JobWorker");
        t.setDaemon(true);
        return t;
    });

    public abstract static class Task<T> extends ThreadUtils.Task<T> {
    }

    public static void submit(Runnable runnable) {
        worker.execute(runnable);
    }

    public static <T> void submit(Task<T> task) {
        ThreadUtils.submit(worker, task);
    }
}
