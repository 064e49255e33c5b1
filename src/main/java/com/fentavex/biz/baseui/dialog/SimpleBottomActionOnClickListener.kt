/*
 * Implements cancel by dismissing the given dialog, ignoring null, and leaves the rest of
 * BottomActionOnClickListener to subclasses.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

abstract class SimpleBottomActionOnClickListener : BottomActionOnClickListener {
    override fun onCancelClick(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
