/*
 * Thread factory that names threads by pool and sequence number and makes each one a non-daemon
 * thread at normal priority.
 */
package com.fentavex.lib.imageload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so each new factory takes the next pool number.
     */
    public static final AtomicInteger poolNumber = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String prefixName) {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // For prefix "img" in the first factory this gives "pool-img1-thread-", and its threads
        // then end in 1, 2 and so on.
        this.namePrefix = "pool-" + prefixName + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable t) {
        // A stack size of 0 means no stack size hint is given.
        Thread thread = new Thread(group, t, namePrefix + threadNumber.getAndIncrement(), 0L);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }

        return thread;
    }
}
