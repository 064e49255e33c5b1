/*
 * Contract a consumer uses to offer, show and clear gifts on a view.
 */
package com.fentavex.biz.gift.smallgift.giftconsumer;

public interface SmallGiftViewInterface<T> {
    void clear();

    boolean canAccept(T t);

    void display(T t, SmallGiftListener listener);

    SmallGiftStatus getStatus();
}
