/*
 * Implements the empty RoomStreamerManager.RoomStreamerListener marker interface and carries no
 * behaviour.
 */
package com.pelvevio.room.view

class RoomViewRoomStreamerListener : RoomStreamerManager.RoomStreamerListener
