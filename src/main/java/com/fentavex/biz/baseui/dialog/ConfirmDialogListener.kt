/*
 * Callbacks for the two buttons of ConfirmDialog, which dismisses itself after either one returns.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

interface ConfirmDialogListener {
    fun onPositiveClick(dialog: Dialog)
    fun onNegativeClick(dialog: Dialog)
}
