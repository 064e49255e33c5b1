/*
 * Hands out lazily built EventBus instances from one process-wide singleton. getDefaultBus builds
 * a bus whose executor is a fixed pool of poolSize threads at the configured priority. register
 * and unregister route subscribers through that bus, checking registration first. getBackgroundBus
 * builds a second bus whose pool runs at normal priority. getEventBus and getEventBus2 through
 * getEventBus4 all return the default bus. A change to poolSize or priority only matters if it is
 * made before the bus that uses it is first built.
 */
package com.pelvevio.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {

    public static final int DEFAULT_POOL_SIZE = 20;
    public static final int DEFAULT_PRIORITY = Thread.MAX_PRIORITY;
    public int poolSize = DEFAULT_POOL_SIZE;
    public int priority = DEFAULT_PRIORITY;
    public static EventBusManager instance;
    private EventBus defaultBus;
    private EventBus backgroundBus;
    public EventBus secondaryBus;
    public EventBus tertiaryBus;
    public EventBus quaternaryBus;

    /**
     * Synchronized on the class so that concurrent first calls create just one instance.
     */
    public synchronized static EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    /**
     * Synchronized on the manager, so threads calling at the same moment share one bus and one
     * pool.
     */
    public synchronized EventBus getDefaultBus() {
        if (defaultBus == null) {
            defaultBus = EventBus.builder()
                    .executorService(createPoolExecutor(poolSize, priority))
                    .build();
        }
        return defaultBus;
    }

    public EventBus getBackgroundBus() {
        if (backgroundBus == null) {
            backgroundBus = EventBus.builder()
                    .executorService(createPoolExecutor(poolSize, Thread.NORM_PRIORITY))
                    .build();
        }
        return backgroundBus;
    }

    public void register(Object subscriber) {
        EventBus eventBus = getDefaultBus();
        // The check makes repeated register calls for the same subscriber harmless instead of
        // registering it again.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus eventBus = getDefaultBus();
        // Unregistering a subscriber that is not registered does nothing here.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static ThreadFactory createThreadFactory(int priority, String nome) {
        return new DefaultThreadFactory(priority, nome);
    }

    public static ThreadPoolExecutor createPoolExecutor(int poolSize, int priority) {
        LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = createThreadFactory(priority, "event-pool-");
        // Core and maximum size are both poolSize and the queue is unbounded, so the pool never
        // grows past poolSize threads and extra tasks wait in the queue. The zero keep-alive only
        // applies to threads above the core count, which are never created.
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, runnables, threadFactory);
    }

    public static class DefaultThreadFactory implements ThreadFactory {

        /**
         * Static counter shared by every factory, so each pool gets a distinct number in its
         * thread names.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);

        public final int priority;
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public DefaultThreadFactory(int priority, String ns) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            // For example, the first factory created with "event-pool-" names its threads
            // "event-pool-1-thread-1", "event-pool-1-thread-2" and so on.
            namePrefix = ns + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size at the platform default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status from the creating thread. Forcing non-daemon makes
            // pool threads behave the same whichever thread builds the pool.
            if (t.isDaemon()) t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }

    public EventBus getEventBus() {
        return getDefaultBus();
    }

    public EventBus getEventBus2() {
        return getDefaultBus();
    }

    public EventBus getEventBus3() {
        return getDefaultBus();
    }

    public EventBus getEventBus4() {
        return getDefaultBus();
    }
}
