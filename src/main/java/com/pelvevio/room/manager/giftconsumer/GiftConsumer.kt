/*
 * Moves gifts one at a time from a GiftProvider queue to a GiftViewInterface. The head gift is
 * peeked, and it is removed and shown only when the view accepts it. Each new offer or finished
 * show triggers the next attempt.
 */
package com.pelvevio.room.manager.giftconsumer

class GiftConsumer<T>(val giftView: GiftViewInterface<T>?, val provider: GiftProvider<T>?) : GiftListener, GiftProvider.ProviderListener {

    fun deliverGift() {
        val provider = provider ?: return
        val gift = provider.peekNext() ?: return
        val giftView = giftView ?: return

        // A refused gift stays at the head of the queue until the next trigger.
        if (giftView.accepts(gift)) {
            provider.takeNext()
            giftView.show(gift, this)
        }
    }

    fun deliverGiftRetry() {
        val provider = provider ?: return
        val gift = provider.peekNext() ?: return
        val giftView = giftView ?: return

        if (giftView.accepts(gift)) {
            provider.takeNext()
            giftView.show(gift, this)
        }
    }

    override fun onGiftDone() {
        deliverGiftRetry()
    }

    override fun onProviderChanged(provider: GiftProvider<*>?) {
        deliverGift()
    }

    override fun clear() {
    }
}
