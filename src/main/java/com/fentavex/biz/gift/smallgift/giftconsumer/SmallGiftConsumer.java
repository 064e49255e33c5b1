/*
 * Feeds gifts from a SmallGiftProvider to a SmallGiftViewInterface one at a time. consumeNext runs
 * when the provider reports a new gift and when the view reports it is done, since the view
 * receives this consumer as its finish listener. The two therefore drive each other until the
 * current queue empties or the view refuses.
 */
package com.fentavex.biz.gift.smallgift.giftconsumer;

import com.fentavex.lib.log.Zlog;

public class SmallGiftConsumer<T> implements SmallGiftProvider.ProviderListener, SmallGiftListener {
    public static final String GIFT_DISPLAY_TAG = "Gift-Display";
    public SmallGiftProvider<T> provider;
    public SmallGiftViewInterface<T> view;

    public SmallGiftConsumer(SmallGiftViewInterface<T> view, SmallGiftProvider<T> provider) {
        this.view = view;
        this.provider = provider;
    }

    public final void consumeNext() {
        if (provider == null) return;
        final T t = provider.peekCurrent();
        if (t == null) return;
        if (view == null) return;
        if (!view.canAccept(t)) return;
        Zlog.info(GIFT_DISPLAY_TAG, "4. SmallGiftConsumer can accept and getNext");
        // Polled only after canAccept passes, so a refused gift stays at the head and is offered
        // again on the next call.
        provider.pollNext();
        view.display(t, this);
    }

    @Override
    public void clear() {
        if (view == null) return;
        view.clear();
    }

    /**
     * 消费者所控制的view播放完后的回调
     */
    @Override
    public void onFinish() {
        consumeNext();
    }

    /**
     * 消费者监听到有礼物塞入
     */
    @Override
    public void onProviderUpdated(SmallGiftProvider provider) {
        consumeNext();
    }
}
