/*
 * Implements RoomGiftPlayManager.GiftPlayListener without overriding anything, so only the
 * interface's own behaviour applies.
 */
package com.pelvevio.room.view

import com.pelvevio.room.manager.RoomGiftPlayManager

class RoomViewGiftPlayListener : RoomGiftPlayManager.GiftPlayListener
