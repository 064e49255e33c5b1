/*
 * Binds PortraitPeople items to rows that are each a new PortraitPeopleItemView. The holder keeps
 * the last bound model and passes non-null models to the view. On a row click it hands both the
 * model and its view to the adapter's callback. The callback is read at click time, so it can be
 * set or replaced after the adapter is attached.
 */
package com.pelvevio.virtual.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.virtual.bean.PortraitPeople
import com.pelvevio.virtual.view.PortraitPeopleItemView
import android.view.View

class PortraitPeopleSelectAdapter : BaseRVAdapter<PortraitPeople>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PortraitPeopleViewHolder(PortraitPeopleItemView(parent.context))
    }

    /**
     * Inner so the click handler can read the outer adapter's callback.
     */
    inner class PortraitPeopleViewHolder(itemView: PortraitPeopleItemView?) :
        BaseRVAdapter.BaseViewHolder<PortraitPeople?>(itemView), View.OnClickListener {

        private var model: PortraitPeople? = null
        private var peopleItemView: PortraitPeopleItemView? = itemView

        init {
            itemView?.setOnClickListener(this)
        }

        override fun bind(model: PortraitPeople?, position: Int) {
            // Stored even when null, so a row rebound with null ignores later clicks.
            this.model = model
            if (model != null && peopleItemView != null) {
                peopleItemView!!.setModel(model)
            }
        }

        override fun onClick(v: View?) {
            if (v == itemView) {
                if (model == null || peopleItemView == null) {
                    return
                }
                if (callback != null) {
                    callback!!.onPeopleSelected(model!!, peopleItemView!!)
                }
            }
        }
    }

    var callback: Callback? = null

    interface Callback {
        fun onPeopleSelected(peopleItem: PortraitPeople, peopleItemView: PortraitPeopleItemView)
    }

    companion object {
        private const val TAG = "PortraitSelectAdapter"
    }
}
