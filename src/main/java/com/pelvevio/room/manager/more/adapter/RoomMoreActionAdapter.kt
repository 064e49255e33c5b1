/*
 * Binds a list of RoomMoreActionBean items to rows inflated from room_more_action_item, each
 * showing an icon, a name and an optional red dot. onCreateViewHolder creates an ActionViewHolder,
 * whose bind stores the current model. A tap on the row then hands that stored model to the
 * adapter's listener.
 */
package com.pelvevio.room.manager.more.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.BaseRVAdapter
import com.pelvevio.room.manager.more.bean.RoomMoreActionBean

class RoomMoreActionAdapter : BaseRVAdapter<RoomMoreActionBean>() {

    /**
     * One listener serves every holder; when it is null, a row tap is only reported to the
     * tracker.
     */
    var listener: ActionListener? = null

    inner class ActionViewHolder(itemView: View?) : BaseViewHolder<RoomMoreActionBean>(itemView), View.OnClickListener {

        /**
         * The last model given to bind, kept so onClick can pass it on; it stays null until bind
         * runs.
         */
        private var model: RoomMoreActionBean? = null

        private var iconView: ImageView? = null

        private var redDotView: ImageView? = null

        private var nameView: TextView? = null

        init {
            itemView?.setOnClickListener(this)
            iconView = findView(R.id.img_action_icon)
            redDotView = findView(R.id.img_action_reddot)
            // The dot starts hidden so no row shows it before bind decides.
            redDotView?.visibility = View.GONE
            nameView = findView(R.id.tv_action_name)
        }

        override fun bind(model: RoomMoreActionBean?, position: Int) {
            this.model = model
            // On a null model the views keep whatever an earlier bind set, since RecyclerView
            // reuses holders; only the stored model is cleared.
            if (model == null) {
                return
            }
            iconView?.setImageResource(model.iconRes)
            redDotView?.visibility = if (model.redDot) View.VISIBLE else View.GONE
            nameView?.text = model.text
        }

        override fun onClick(v: View?) {
            // Reports the click to the AppLog tracker.
            Tracker.onClick(v)
            // Only a tap on the row view itself reaches the listener.
            if (v == itemView) {
                listener?.onActionClick(model)
            }
        }
    }

    interface ActionListener {

        fun onActionClick(model: RoomMoreActionBean?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.room_more_action_item, parent, false)
        return ActionViewHolder(view)
    }
}
