/*
 * Link states that RoomLinkManager.getLinkStatus derives from the link switch and link info.
 */
package com.pelvevio.room.manager

enum class RoomLinkStatus {
    /**
     * 空闲
     */
    IDLE,
    /**
     * 已申请
     */
    APPLYING,
    /**
     * 上麦了
     */
    ON_MIC,
    /**
     * 被禁言(依然在麦上)
     */
    SILENCE
}
