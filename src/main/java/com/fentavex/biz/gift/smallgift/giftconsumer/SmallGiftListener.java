/*
 * Callback a gift view invokes once it has finished showing a gift.
 */
package com.fentavex.biz.gift.smallgift.giftconsumer;

public interface SmallGiftListener {
    void onFinish();
}
