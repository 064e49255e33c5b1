/*
 * By default confirm only closes the dialog, so an override must dismiss it itself or call super
 * to keep that.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

abstract class SimpleBottomInputListener : BottomInputListener {
    override fun onInputConfirmed(input: String?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
