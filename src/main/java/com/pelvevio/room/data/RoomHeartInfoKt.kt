/*
 * Builds a heartbeat info with a 30-second wait, exposed to Java as RoomHeartInfoKt.
 */
@file:JvmName("RoomHeartInfoKt")

package com.pelvevio.room.data

/**
 * 创建默认心跳包
 */
fun createDefaultHeartInfo(): RoomHeartInfo {
    val heartInfo = RoomHeartInfo()
    heartInfo.waittime = 30
    return heartInfo
}
