/*
 * Binds BottomActionBean items into the rows of a bottom action list, drawing title rows and
 * action rows from one layout. Each ActionViewHolder keeps the bean it last bound and passes it to
 * actionsCallback when its row is tapped.
 */
package com.fentavex.biz.baseui.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.R
import com.fentavex.biz.baseui.dialog.BottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean

/**
 * 底部dialog的recycle适配器
 */
class BottomActionAdapter : BaseRVAdapter<BottomActionBean>() {
    var itemClickListener: BottomActionOnClickListener? = null
    var actionsCallback: ActionsAdapterCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bottom_action_adapter, parent, false))
    }

    inner class ActionViewHolder(itemView: View?) : BaseViewHolder<BottomActionBean?>(itemView), View.OnClickListener {
        var model: BottomActionBean? = null
        var groupTitleView: View? = null
        var textView: TextView? = null
        var actionView: View? = null

        override fun bind(model: BottomActionBean?, position: Int) {
            this.model = model
            // The first row gets its own background and every other row gets the second one; this
            // runs even when model is null.
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.L0)
            } else {
                itemView.setBackgroundResource(R.drawable.K0)
            }
            if (model == null) return
            // A TITLE bean shows the group title view and hides the action view; any other type
            // does the reverse.
            groupTitleView?.visibility = if (model.type == BottomActionBean.ActionType.TITLE) View.VISIBLE else View.GONE
            actionView?.visibility = if (model.type == BottomActionBean.ActionType.TITLE) View.GONE else View.VISIBLE
            textView?.setTextColor(model.textColor)
            textView?.text = model.text
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // model is read at tap time, so a recycled holder reports the bean from its latest
            // bind, which may be null.
            actionsCallback?.onActionClick(model)
        }

        /**
         * This runs after the property initializers above, so the lookups made here are not reset
         * to null.
         */
        init {
            itemView?.setOnClickListener(this)
            groupTitleView = findView(R.id.N2)
            textView = findView(R.id.Yb)
            actionView = findView(R.id.O2)
        }
    }


    interface ActionsAdapterCallback {
        fun onActionClick(model: BottomActionBean?)
    }
}
