/*
 * Fluent builder that collects actions and a click listener, then opens a BottomActionDialog with
 * a cancel entry appended. Both addAction overloads drop ACTION_NONE, so callers cannot add a
 * cancel entry themselves. When no colour is given, action text uses R.color.d1.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context

import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean

import kotlin.jvm.JvmStatic

class BottomActionDialogBuilder private constructor(val context: Context) {
    private val actions = mutableListOf<BottomActionBean>()
    private var clickListener: BottomActionOnClickListener? = null
    /**
     * Resolved once when the builder is created, and used as the default argument for both
     * createAction and addAction.
     */
    private val defaultTextColor: Int = DisplayUtils.getColor(R.color.d1)

    fun addAction(action: BottomActionBean): BottomActionDialogBuilder {
        if (action.type == ACTION_NONE) return this
        actions.add(action)
        return this
    }

    fun setOnClickListener(onClickListener: BottomActionOnClickListener?): BottomActionDialogBuilder {
        clickListener = onClickListener
        return this
    }

    fun createAction(actionType: Int, actionName: String?, actionTextColor: Int = defaultTextColor): BottomActionBean {
        val action = BottomActionBean()
        action.type = actionType
        action.text = actionName
        action.textColor = actionTextColor
        return action
    }

    fun addAction(actionType: Int, actionName: String?, actionTextColor: Int = defaultTextColor): BottomActionDialogBuilder {
        // The type is checked before the bean is built, so no bean is created for ACTION_NONE.
        if (actionType == ACTION_NONE) return this
        val bottomActionBean: BottomActionBean = createAction(actionType, actionName, actionTextColor)
        return addAction(bottomActionBean)
    }

    fun show() {
        // Any cancel entry left by an earlier call is removed before appending, so the list
        // holds one cancel entry.
        actions.removeAll { it.type == ACTION_NONE }
        val bottomActionBean: BottomActionBean = createAction(ACTION_NONE, StringUtils.getString(R.string.bottom_action_cancel), DisplayUtils.getColor(R.color.x1))
        actions.add(bottomActionBean)
        // The builder's own list is handed over, so the dialog's actions and the builder's actions
        // are the same mutable list.
        val dialog = BottomActionDialog.create(context, actions, clickListener)
        dialog?.show()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): BottomActionDialogBuilder {
            return BottomActionDialogBuilder(context)
        }

        /**
         * Value -1 marks the cancel entry, which BottomActionDialog routes to onCancelClick.
         */
        const val ACTION_NONE: Int = -1
    }
}
