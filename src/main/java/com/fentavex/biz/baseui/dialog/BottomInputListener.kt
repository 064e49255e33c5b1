/*
 * Callback for the confirm tap of a BottomInputDialog; it receives the field text and the dialog,
 * which stays open unless the callback closes it.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

interface BottomInputListener {
    fun onInputConfirmed(input: String?, dialog: Dialog?)
}
