/*
 * Holds incoming gifts in two FIFO queues, a common one and a quanmai one, with currList pointing
 * at whichever one consumers read. addGift sorts each gift with the subclass's isQuanmaiGift and
 * then notifies the listener. peekCurrent and pollNext only ever touch currList, so gifts in the
 * other queue wait until switchToCommon or switchToQuanmai selects it. reset empties both queues
 * and clears the listener's view; release does the same and then drops the listener.
 */
package com.fentavex.biz.gift.smallgift.giftconsumer;

import android.text.TextUtils;

import com.fentavex.lib.log.Zlog;

import java.util.LinkedList;

/**
 * 三种队列的礼物提供
 */
public abstract class SmallGiftProvider<T> {
    public static final String GIFT_DISPLAY_TAG = "Gift-Display";
    public LinkedList<T> commonList;
    public LinkedList<T> quanmaiList;
    public LinkedList<T> currList;
    /**
     * When false, addGift rejects every gift; it starts true.
     */
    public boolean enabled;
    public ProviderListener listener;
    public boolean isQuanmai;
    public String viewId;

    public SmallGiftProvider() {
        commonList = new LinkedList<>();
        quanmaiList = new LinkedList<>();
        currList = commonList;
        enabled = true;
        isQuanmai = false;
    }

    public void setViewId(String id) {
        viewId = id;
    }

    public boolean isQuanmai() {
        return isQuanmai;
    }

    public void reset() {
        if (commonList != null) {
            commonList.clear();
        }
        if (quanmaiList != null) {
            quanmaiList.clear();
        }
        if (currList != null) {
            currList.clear();
        }
        if (listener != null) {
            listener.clear();
        }
        isQuanmai = false;
    }

    public void release() {
        reset();
        listener = null;
    }

    /**
     * Reads the quanmai queue's head whichever queue is current, without removing it.
     */
    public T peekQuanmai() {
        if (quanmaiList == null || quanmaiList.isEmpty()) return null;
        return quanmaiList.peek();
    }

    public T peekCurrent() {
        return currList.peek();
    }

    public T pollNext() {
        T t = currList.poll();
        Zlog.info(GIFT_DISPLAY_TAG, "4. SmallGiftProvider getNext, mIsQuanmai:" + isQuanmai + " t:" + t + " vh:" + viewId);
        return t;
    }

    public boolean isCurrentEmpty() {
        boolean isEmpty = currList == null || currList.isEmpty();
        Zlog.info(GIFT_DISPLAY_TAG, "x. provider isEmpty -- " + isEmpty + ", curList:" + currList + ", quanmailist:" + quanmaiList + " vh:" + viewId);
        return isEmpty;
    }

    /**
     * Returns false for a null gift or when disabled. The listener is told after the gift is
     * queued, and SmallGiftConsumer reacts by calling consumeNext at once. So by the time this
     * returns, the gift may already be on display if it landed in the current queue and the view
     * accepted it.
     */
    public boolean addGift(T t) {
        if (!enabled || t == null) return false;
        if (isQuanmaiGift(t)) {
            Zlog.info(GIFT_DISPLAY_TAG, "3. SmallGiftProvider isQuaimaiGift, push to quanmaiList vh:" + viewId);
            quanmaiList.add(t);
        } else {
            Zlog.info(GIFT_DISPLAY_TAG, "3. SmallGiftProvider push to commonList vh:" + viewId);
            commonList.add(t);
        }
        if (listener != null) {
            listener.onProviderUpdated(this);
        }
        return true;
    }

    /**
     * Drops only the leading run of gifts from this sender at the head of quanmaiList: with heads
     * A, A, B, A and sender A, the queue becomes B, A. Once the queue is empty, isSentBy is called
     * with null, so subclasses must return false for null or the loop never ends.
     */
    public void removeSelfSent(String quanmaiSenderId) {
        if (TextUtils.isEmpty(quanmaiSenderId)) return;
        while (isSentBy(quanmaiList.peek(), quanmaiSenderId)) {
            Zlog.info(GIFT_DISPLAY_TAG, "11. provider removeTopSendToSelf quanmaiSenderId:" + quanmaiSenderId + " vh:" + viewId);
            quanmaiList.poll();
        }
    }

    public void notifyUpdate() {
        if (listener == null) return ;
        listener.onProviderUpdated(this);
    }

    /**
     * 切换到普通礼物队列
     */
    public void switchToCommon() {
        isQuanmai = false;
        currList = commonList;
        Zlog.info(GIFT_DISPLAY_TAG, "x. provider switchToCommon  currList = commonList vh:" + viewId);
    }

    /**
     * 切换到全麦礼物队列
     */
    public void switchToQuanmai() {
        isQuanmai = true;
        currList = quanmaiList;
        Zlog.info(GIFT_DISPLAY_TAG, "x. provider switchToQuanmai  currList = quanmaiList vh:" + viewId);
    }

    public void setListener(ProviderListener lis) {
        listener = lis;
    }

    @Override
    public String toString() {
        return "("+ viewId + ", cl="+(commonList != null ? commonList.size() : 0) + ", ql="+(quanmaiList !=null ? quanmaiList.size() : 0)
                + ", cur="+(currList != null ? currList.size() : 0) + ", enable="+enabled+", isQuanmai="+isQuanmai+')';
    }

    public abstract boolean isSentBy(T t, String senderId);

    public abstract boolean isQuanmaiGift(T t);

    public interface ProviderListener {
        void onProviderUpdated(SmallGiftProvider provider);

        void clear();
    }
}
