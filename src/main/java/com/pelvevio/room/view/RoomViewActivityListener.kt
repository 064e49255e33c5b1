/*
 * Implements RoomActivityManager.ActivityListener without overriding anything, so only the
 * interface's own behaviour applies.
 */
package com.pelvevio.room.view

import com.pelvevio.room.manager.RoomActivityManager

class RoomViewActivityListener : RoomActivityManager.ActivityListener
