/*
 * Confirm-dialog listener for a real-name verification prompt. The negative button opens
 * IdentifyActvity when no JumpData was given, or otherwise dispatches the JumpData through
 * GlobalDispatchManager. The positive button only dismisses the dialog.
 */
package com.pelvevio.room.view

import android.app.Dialog
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.main.my.IdentifyActvity

class RoomViewGotoRealnameVerifyListener constructor(
    private val data: JumpData?,
    private val view: RoomView
) : ConfirmDialogListener {
    override fun onNegativeClick(dialog: Dialog) {
        if (data == null) {
            IdentifyActvity.start(
                view.getContext(),
            )
        } else {
            val context = view.getContext()
            // A null context skips the dispatch entirely.
            if (context != null) GlobalDispatchManager.dispatchJumpData(context, data)
        }
    }

    override fun onPositiveClick(dialog: Dialog) {
        dialog.dismiss()
    }
}
