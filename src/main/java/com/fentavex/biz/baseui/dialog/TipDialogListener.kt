/*
 * Callbacks for TipDialog's two buttons; each one receives the dialog that was tapped.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

interface TipDialogListener {
    fun onConfirm(dialog: Dialog)

    fun onCancel(dialog: Dialog)
}
