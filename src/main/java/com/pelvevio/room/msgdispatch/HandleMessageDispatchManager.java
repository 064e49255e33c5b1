/*
 * Buffers chat, gift, praise and join/quit items in four queues and periodically tells a listener,
 * on the main thread, how many items it may take from each. startDispatch builds a scheduler with
 * three periodic tasks: dispatchQueues(false) every 300 ms for gifts, messages and praise,
 * dispatchQueues(true) every 500 ms for join/quit, and dispatchRefresh every 2000 ms. Each task
 * posts a Message to mainHandler, which passes the live queue and its size budget to the
 * OnDispatchListener while holding that queue's monitor. The manager itself removes queued items
 * only in cleanQueues. stopDispatch clears the queues and the listener, so dispatching resumes
 * only after setOnDispatchListener supplies a listener again.
 */
package com.pelvevio.room.msgdispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.room.data.BaseChat;
import com.pelvevio.room.data.IJoinQuit;
import com.pelvevio.room.data.RoomGiftMsgInfo;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HandleMessageDispatchManager implements DispatchManagerInterface {

    public static final String TAG = "HandleMessageDispatchManager";

    /**
     * The three periods used by startDispatch's scheduled tasks.
     */
    public static final int DISPATCH_INTERVAL_MS = 300; //刷新时间间隔
    public static final int PRAISE_INTERVAL_MS = 500; //刷新时间间隔
    public static final int REFRESH_INTERVAL_MS = 2000; //刷新时间间隔
    /**
     * Total budget per 300 ms tick, shared in turn by gifts, then messages, then praise.
     */
    public static final int MAX_WORK_QUEUE_ONCE = 50; //上限时候的 WorkQueue 数量
    /**
     * Per-type caps taken out of that shared budget.
     */
    public static final int HIGH_WORK_QUEUE_ONCE = 30; //上限时候的 HighQueue 数量
    public static final int MESSAGE_WORK_QUEUE_ONCE = 30;//上限时候的 MessageQueue 数量
    public static final int PRAISE_WORK_QUEUE_ONCE = 30; //上限时候的 praiseQueue 数量

    /**
     * Message.what codes that mainHandler switches on; cleanQueues drops pending codes 1 to 4.
     */
    public static final int WHAT_MESSAGE_QUEUE = 1;
    public static final int WHAT_GIFT_QUEUE = 2;
    public static final int WHAT_PRAISE_QUEUE = 3;
    public static final int WHAT_JOIN_QUIT_QUEUE = 4;
    public static final int WHAT_REFRESH_USER_LAYOUT = 6;


    /**
     * Replaced on every startDispatch; the previous scheduler is shut down first.
     */
    public ScheduledExecutorService scheduler;
    public OnDispatchListener listener;
    /**
     * Serializes dispatchQueues, because the pool's threads can run the 300 ms and 500 ms tasks at
     * the same moment.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * Set through setRefreshPending and cleared by dispatchRefresh once a refresh message is
     * posted.
     */
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);

    /**
     * Volatile so that the scheduler threads and the main thread see a stop without taking a lock.
     */
    public volatile boolean stopped = false;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whichever thread
     * posted the message.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages posted before a stop but delivered after it are dropped here.
            if (stopped) {
                HLog.logVerbose(TAG, String.format("mMainHandler handleMessage isStop:true"));
                return;
            }
            if (listener == null) {
                HLog.logWarning(TAG, "handleMessage mOnDispatchListener == null ");
                return;
            }
            try {

                // Reads the budget stored by sendDispatchMessage; a missing key gives 0.
                int availableSize = msg.getData().getInt("availebleSize", 0);
                switch (msg.what) {
                    case WHAT_MESSAGE_QUEUE:
                        // Holding the queue's monitor makes enqueue calls from other threads wait
                        // until the listener has finished with the queue.
                        synchronized (messageQueue) {
                            listener.onMessageDispatch(messageQueue, availableSize);
                        }
                        break;
                    case WHAT_GIFT_QUEUE:
                        synchronized (giftQueue) {
                            listener.onGiftDispatch(giftQueue, availableSize);
                        }
                        break;
                    case WHAT_PRAISE_QUEUE:
                        synchronized (praiseQueue) {
                            listener.onPraiseDispatch(praiseQueue, availableSize);
                        }
                        break;
                    case WHAT_JOIN_QUIT_QUEUE:
                        synchronized (joinQuitQueue) {
                            listener.onJoinQuitDispatch(joinQuitQueue, availableSize);
                        }
                        break;
                    case WHAT_REFRESH_USER_LAYOUT:
                        listener.onRefreshUserLayout();
                        break;
                }


            } catch (Exception e) {

                // In debug builds the failure is rethrown. Otherwise it is only logged, so the
                // main looper keeps running.
                HLog.logWarning(TAG, String.format("mMainHandler exception:" + e.getLocalizedMessage()));
                if (BizUtils.debugEnabled) {
                    throw new RuntimeException(TAG+":"+e.getLocalizedMessage(), e);
                }
            }

        }
    };

    /**
     * LinkedList is not thread-safe, so the enqueue and clear methods lock on the queue object
     * itself.
     */
    public final Queue<BaseChat> joinQuitQueue = new LinkedList<>();
    public final Queue<BaseChat> praiseQueue = new LinkedList<>();
    public final Queue<RoomGiftMsgInfo> giftQueue = new LinkedList<>();
    public final Queue<BaseChat> messageQueue = new LinkedList<>();


    /**
     * Callable from any thread; the item waits until the next 300 ms tick offers a budget for it.
     */
    @Override
    public void enqueueMessage(BaseChat message) {
        synchronized (messageQueue) {
            messageQueue.add(message);
        }
    }

    /**
     * Sets stopped before shutting down the scheduler, so a task already running and any handler
     * message delivered later both return early; exceptions are logged, not thrown.
     */
    @Override
    public synchronized void stopDispatch() {
        Log.d(TAG, "stopDispatch");
        try {
            this.stopped = true;
            if (scheduler != null) {
                scheduler.shutdownNow();
            }

            cleanQueues();
        } catch (Exception e) {
            HLog.logWarning(TAG, e.getLocalizedMessage());
        }
    }


    @Override
    public void enqueueGift(RoomGiftMsgInfo gift) {
        synchronized (giftQueue) {
            giftQueue.add(gift);
        }
    }

    /**
     * Shuts down any earlier scheduler so that repeated calls do not stack duplicate tasks. With
     * an initial delay of 0, all three tasks run at once.
     */
    @Override
    public synchronized void startDispatch() {
        try {
            this.stopped = false;
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
            scheduler = Executors.newScheduledThreadPool(3);
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    dispatchQueues(false);
                }
            }, 0, DISPATCH_INTERVAL_MS, TimeUnit.MILLISECONDS);

            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    dispatchQueues(true);
                }
            }, 0, PRAISE_INTERVAL_MS, TimeUnit.MILLISECONDS);

            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    dispatchRefresh();
                }
            }, 0, REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            HLog.logWarning(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void enqueuePraise(BaseChat praise) {
        synchronized (praiseQueue) {
            praiseQueue.add(praise);
        }
    }

    @Override
    public void enqueueJoinQuit(IJoinQuit object) {
        synchronized (joinQuitQueue) {
            // Items that do not extend BaseChat make this cast throw ClassCastException.
            joinQuitQueue.add((BaseChat) object);
        }
    }

    public void clearJoinQuitQueue() {
        synchronized (joinQuitQueue) {
            joinQuitQueue.clear();
        }
    }


    /**
     * Pending dispatch messages are removed before the queues are cleared, so none of them
     * delivers a stale queue. The listener is also set to null.
     */
    public final synchronized void cleanQueues() {
        Log.d(TAG, "doCleanQueue");
        try {
            mainHandler.removeMessages(WHAT_MESSAGE_QUEUE);
            mainHandler.removeMessages(WHAT_GIFT_QUEUE);
            mainHandler.removeMessages(WHAT_PRAISE_QUEUE);
            mainHandler.removeMessages(WHAT_JOIN_QUIT_QUEUE);

            synchronized (messageQueue) { messageQueue.clear(); }
            synchronized (giftQueue) { giftQueue.clear(); }
            synchronized (praiseQueue) { praiseQueue.clear(); }
            synchronized (joinQuitQueue) { joinQuitQueue.clear(); }

            listener = null;
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Gifts get the first share of the budget, then messages, then praise. Example: 40 gifts, 5
     * messages, 100 praise. giftSize=min(40,30)=30 leaves 20. The message budget is min(20,30)=20,
     * leaving 20-min(5,30)=15. The praise budget is min(15,30)=15, leaving 0. A message or praise
     * budget is capped by what is left, while the amount subtracted is the real queue size.
     */
    public final void dispatchQueues(boolean comboOnly) {
        this.lock.lock();
        try {
            if (listener == null || stopped) return;
            int availableSize = 0;

            //入场队列 每500ms 分发一次
            if (comboOnly) {
                // The join/quit budget is always min(50,30)=30, whatever the queue length.
                if (joinQuitQueue.size() > 0) {
                    int joinSize = Math.min(MAX_WORK_QUEUE_ONCE, MESSAGE_WORK_QUEUE_ONCE);
                    sendDispatchMessage(WHAT_JOIN_QUIT_QUEUE, joinSize);
                }
                return;
            }

            availableSize = MAX_WORK_QUEUE_ONCE;

            //礼物
            if (giftQueue.size() > 0) {
                //礼物个数与上限取最小值
                int giftSize = Math.min(giftQueue.size(), HIGH_WORK_QUEUE_ONCE);
                availableSize = MAX_WORK_QUEUE_ONCE - giftSize;
               HLog.logInfo(TAG, String.format("handle mHighQueue.size:%d,HIGH_WORK_QUEUE_ONCE:%d,MAX_WORK_QUEUE_ONCE:%d,availebleSize",
                        giftQueue.size(), HIGH_WORK_QUEUE_ONCE, MAX_WORK_QUEUE_ONCE, availableSize));
                //分发礼物消息
                sendDispatchMessage(WHAT_GIFT_QUEUE, giftSize);
            }

            if (availableSize <= 0) {
               HLog.logInfo(TAG, String.format("mGiftQueue availebleSize <= 0 don't dispatch"));
                return;
            }

            int messageSize;
            int messageCount = messageQueue.size();
            if (messageCount > 0) {
                messageSize = Math.min(availableSize, MESSAGE_WORK_QUEUE_ONCE);
                sendDispatchMessage(WHAT_MESSAGE_QUEUE, messageSize);
                availableSize = availableSize - Math.min(messageCount, MESSAGE_WORK_QUEUE_ONCE);
            }

            if (availableSize <= 0) {
                HLog.logInfo(TAG, String.format(" mMessageQueue availebleSize <= 0 don't dispatch"));
                return;
            }

            int praiseSize;
            int praiseCount = praiseQueue.size();
            if (praiseCount > 0) {
                praiseSize = Math.min(availableSize, PRAISE_WORK_QUEUE_ONCE);
                sendDispatchMessage(WHAT_PRAISE_QUEUE, praiseSize);
                availableSize = availableSize - Math.min(praiseCount, PRAISE_WORK_QUEUE_ONCE);
            }

            if (availableSize <= 0) {
                HLog.logInfo(TAG, String.format("mPraiseList availebleSize <= 0 don't dispatch"));
                return;
            }
        } catch (Exception e) {
            Log.d(TAG, "error:" + e.getMessage());
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void reset() {
        HLog.logInfo(TAG,String.format("reset"));
        stopDispatch();
        startDispatch();
    }
    /**
     * Runs outside the lock. Several setRefreshPending(true) calls within one 2000 ms period
     * collapse into a single refresh message.
     */
    public final void dispatchRefresh()
    {
        try {
            if (listener == null || stopped) return;
            if (refreshPending.get()) {
                // The size argument is never passed to onRefreshUserLayout.
                sendDispatchMessage(WHAT_REFRESH_USER_LAYOUT,MAX_WORK_QUEUE_ONCE);
                refreshPending.set(false);
            }
        } catch (Exception e) {
            HLog.logWarning(TAG, String.format("doDisptchRefreshUserLayout exception:" + e.getLocalizedMessage()));
        }
    }
    /**
     * @param what
     * @param availebleSize 消息最大能够取到的数量  队列里面剩余的数量
     */

    public final void sendDispatchMessage(int what, int availebleSize) {
        // Message.obtain takes a pooled Message, and getData creates its Bundle on demand to carry
        // the budget.
        Message m = Message.obtain();
        m.what = what;
        m.getData().putInt("availebleSize", availebleSize);
        mainHandler.sendMessage(m);

    }


    /**
     * A non-null listener restarts the scheduler. Null stops dispatching and empties every queue.
     */
    public void setOnDispatchListener(OnDispatchListener listener) {
        this.listener = listener;
        if (listener != null) {
            startDispatch();
        } else {
            stopDispatch();
        }
    }

    public void setRefreshPending(boolean pending)
    {
        this.refreshPending.set(pending);
    }
}
