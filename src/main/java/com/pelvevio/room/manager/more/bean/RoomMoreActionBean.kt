/*
 * Plain data for one more-actions row: id, icon, red-dot flag and label.
 */
package com.pelvevio.room.manager.more.bean

class RoomMoreActionBean {

    var id = 0

    var iconRes = 0

    var redDot = false

    var text: String? = ""

}
