/*
 * No-op defaults for both TipDialogListener callbacks, so subclasses override only the one they
 * need.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

abstract class SimpleTipDialogListener : TipDialogListener {
    override fun onConfirm(dialog: Dialog) {
    }

    override fun onCancel(dialog: Dialog) {
    }
}
