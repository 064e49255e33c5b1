/*
 * Confirm-dialog listener for a portrait-setting prompt. The negative button leads onward: it
 * opens PortraitSetActivity directly when no JumpData was given, or otherwise dispatches that
 * JumpData through GlobalDispatchManager. The positive button only dismisses the dialog.
 */
package com.pelvevio.room.view

import android.app.Dialog
import com.fentavex.biz.base.jump.data.JumpData
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.baseui.dialog.ConfirmDialogListener
import com.pelvevio.dispatch.GlobalDispatchManager
import com.pelvevio.virtual.PortraitSetActivity

class RoomViewGotoPortraitSetListener constructor(
    private val data: JumpData?,
    private val view: RoomView
) : ConfirmDialogListener {
    override fun onNegativeClick(dialog: Dialog) {
        if (data == null) {
            IntentUtils.startActivityByClass(
                view.getContext(),
                PortraitSetActivity::class.java
            )
        } else {
            val context = view.getContext()
            // With JumpData present, a null context means nothing is dispatched.
            if (context != null) GlobalDispatchManager.dispatchJumpData(context, data)
        }
    }

    override fun onPositiveClick(dialog: Dialog) {
        dialog.dismiss()
    }
}
