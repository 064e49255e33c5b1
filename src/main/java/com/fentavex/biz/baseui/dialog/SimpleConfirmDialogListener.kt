package com.fentavex.biz.baseui.dialog

import android.app.Dialog

/**
 * Empty defaults for both buttons, so subclasses override only the one they need; ConfirmDialog
 * dismisses after either call.
 */
abstract class SimpleConfirmDialogListener : ConfirmDialogListener {
    override fun onPositiveClick(dialog: Dialog) {

    }

    override fun onNegativeClick(dialog: Dialog) {

    }
}
