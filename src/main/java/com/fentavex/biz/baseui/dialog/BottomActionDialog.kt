/*
 * Shows a list of actions in a vertical RecyclerView inside a bottom dialog and forwards taps to a
 * BottomActionOnClickListener. The companion create binds the listener and the actions before
 * showing. onCreate then builds the adapter and pushes the current actions, and later assignments
 * to actions refresh it. Taps on an ACTION_NONE entry go to onCancelClick, and all other taps go
 * to onActionClick.
 */
package com.fentavex.biz.baseui.dialog

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.adapter.BottomActionAdapter
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration

class BottomActionDialog private constructor(context: Context) : BottomShowDialog(context),
    BottomActionAdapter.ActionsAdapterCallback {
    private var clickListener: BottomActionOnClickListener? = null
    private var adapter: BottomActionAdapter? = null

    override fun onActionClick(model: BottomActionBean?) {
        // A null model takes the else branch, so it reaches onActionClick rather than
        // onCancelClick.
        if ( model != null && model.type == BottomActionDialogBuilder.ACTION_NONE) {
            clickListener?.onCancelClick(this)
        } else {
            clickListener?.onActionClick(model, this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_action_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the layout has no view with this id.
        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.A9)!!
        recyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        recyclerView.addItemDecoration(
            GridItemDecoration(0)
        )
        adapter = BottomActionAdapter()
        adapter?.actionsCallback = this
        recyclerView.setAdapter(adapter)
        // Actions set through create arrive while adapter is still null, so the setter could not
        // forward them and they are pushed here.
        adapter?.setItems(actions)
    }

    var actions: MutableList<BottomActionBean>? = null
        get() = field
        set(actions) {
            field = actions
            // Assigning null stores it but leaves the adapter's current items as they are.
            if (actions == null) return
            adapter?.setItems(actions)
        }

    private fun bindClickListener(listener: BottomActionOnClickListener?) {
        clickListener = listener
    }

    companion object {
        fun create(
            context: Context?,
            actions: MutableList<BottomActionBean>,
            msgActionOnClickListener: BottomActionOnClickListener?
        ): BottomActionDialog? {
            // Without a context no dialog is built, so callers must handle the null result.
            if (context == null) return null
            val dialog = BottomActionDialog(context)
            dialog.bindClickListener(msgActionOnClickListener)
            dialog.actions = actions
            return dialog
        }
    }
}
