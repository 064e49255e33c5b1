/*
 * Callback that a gift view fires when it finishes showing a gift.
 */
package com.pelvevio.room.manager.giftconsumer

interface GiftListener{
    fun onGiftDone()
}
