/*
 * Contract for a view that decides whether to accept a gift and shows it.
 */
package com.pelvevio.room.manager.giftconsumer

interface GiftViewInterface<T> {
    fun accepts(gift: T?): Boolean
    fun show(gift: T?, listener: GiftListener?)
}
