/*
 * Tip-dialog listener that, on confirm, asks the room view's callback to exit the room; if no
 * callback is set, confirming does nothing.
 */
package com.pelvevio.room.view

import android.app.Dialog
import com.fentavex.biz.baseui.dialog.SimpleTipDialogListener

class RoomViewExitRoomListener constructor(private val view: RoomView) :
    SimpleTipDialogListener() {
    override fun onConfirm(dialog: Dialog) {
        val callback = view.viewCallback
        if (callback != null) {
            callback.exitRoom()
        }
    }
}
