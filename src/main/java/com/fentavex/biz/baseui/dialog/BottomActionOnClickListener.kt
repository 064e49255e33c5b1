/*
 * Callback for BottomActionDialog taps: onActionClick for regular actions, onCancelClick for the
 * cancel entry.
 */
package com.fentavex.biz.baseui.dialog

import android.app.Dialog

import com.fentavex.biz.baseui.dialog.bean.BottomActionBean

interface BottomActionOnClickListener {
    fun onActionClick(model: BottomActionBean?, dialog: Dialog?)
    fun onCancelClick(dialog: Dialog?)
}
