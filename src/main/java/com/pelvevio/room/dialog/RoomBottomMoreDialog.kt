/*
 * Shows a bottom sheet listing room actions in a four-column grid, through an adapter passed in by
 * newInstance. The dialog keeps its own copy of the action list. Actions given through
 * updateActions before the views exist are pushed to the adapter again in onViewReady.
 */
package com.pelvevio.room.dialog

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.pelvevio.main.my.GridItemDecoration
import com.pelvevio.room.manager.more.adapter.RoomMoreActionAdapter
import com.pelvevio.room.manager.more.bean.RoomMoreActionBean

class RoomBottomMoreDialog : BottomShowDialogFragment() {

    companion object {

        fun newInstance(adapter: RoomMoreActionAdapter): RoomBottomMoreDialog {
            val dialog = RoomBottomMoreDialog()
            dialog.adapter = adapter
            return dialog
        }

    }

    private var recyclerView: RecyclerView? = null
    private var adapter: RoomMoreActionAdapter? = null
    private val actions = mutableListOf<RoomMoreActionBean>()

    override fun onViewReady() {
        recyclerView = findContentViewById(R.id.rv_more_actions)
        // With four columns, six actions fill one row of four and a second row of two.
        val layoutManager = GridLayoutManager(context, 4)
        recyclerView?.let {
            it.layoutManager = layoutManager
            it.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
            it.adapter = adapter
        }
        // Replays the actions stored before the view existed. If updateActions was never called,
        // this sets an empty list.
        adapter?.setItems(actions)
    }

    fun updateActions(actions: List<RoomMoreActionBean>) {
        // Copies into the dialog's own list, so later changes to the caller's list don't reach the
        // adapter.
        this.actions.clear()
        this.actions.addAll(actions)
        adapter?.setItems(this.actions)
    }

    override fun getLayoutId(): Int {
        return R.layout.room_more_view
    }

    override fun getDimAmount(): Float {
        // Zero dim leaves the screen behind the sheet undarkened.
        return 0.0f
    }
}
