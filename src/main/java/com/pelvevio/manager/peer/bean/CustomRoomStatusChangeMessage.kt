/*
 * Fills a room status code and live id from a notify message's extends JSON, after the base class
 * has parsed it.
 */
package com.pelvevio.manager.peer.bean

import com.fentavex.biz.im.data.NotifyMessage

import org.json.JSONObject

class CustomRoomStatusChangeMessage: NotifyMessage() {

    var status : Int = -1
    var live_id : String? = ""

    override fun parseExtends(extendsJson: JSONObject?) {
        super.parseExtends(extendsJson)
        // Null JSON keeps the defaults -1 and empty, but a present JSON without a key gives 0 or
        // empty.
        extendsJson?:return
        status = extendsJson.optInt("status")
        live_id = extendsJson.optString("live_id")
    }
}
