/*
 * Shows room administrator rows in a RecyclerView, one room_manage_admin_item row per
 * RoomAdminBean, with avatar, nickname, formatted uid and appointment time. Each row holder keeps
 * the bean it was last bound to. When the row's undo button is tapped, the holder hands that bean
 * to the adapter's listener.
 */
package com.pelvevio.room.manager.manage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.lib.imageload.ImageLoader
import com.pelvevio.room.manager.manage.bean.RoomAdminBean

class RoomManageAdminsAdapter: BaseRVAdapter<RoomAdminBean>() {

    var listener: ManageAdminsListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.room_manage_admin_item, parent, false)
        return AdminViewHolder(itemView)
    }

    inner class AdminViewHolder(itemView: View?) : BaseRVAdapter.BaseViewHolder<RoomAdminBean>(itemView),
        View.OnClickListener {
        /**
         * Holds the last bound bean for onClick to read, and is refreshed on every bind because
         * holders are reused for other rows.
         */
        private var admin: RoomAdminBean? = null
        private val avatarView: SimpleDraweeView? = findView(R.id.img_admin_avatar)
        private val nicknameView: TextView? = findView(R.id.tv_admin_nickname)
        private val uidView: TextView? = findView(R.id.tv_admin_uid)
        private val appointTimeView: TextView? = findView(R.id.tv_admin_appoint_time)
        private var undoButton : TextView? =  findView(R.id.btn_admin_undo)

        init {
            undoButton?.setOnClickListener(this)
        }
        override fun bind(model: RoomAdminBean?, position: Int) {
            admin = model
            // The bean is assigned before this check, so after a null row a later tap reports null
            // rather than an earlier row's bean.
            if (model == null) return
            ImageLoader.load(avatarView, model.avatar)
            nicknameView?.text = model.nickname
            uidView?.text = StringUtils.getString(R.string.room_manage_admin_uid, model.uid)
            appointTimeView?.text = StringUtils.getString(R.string.room_manage_admin_appoint_time, model.create_time)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // A null view ends here, and only the undo button's id is handled.
            when (v?.id ?: return) {
                R.id.btn_admin_undo -> {
                    // With no listener set, the tap is tracked but goes nowhere.
                    listener?.onAdminUndo(admin)
                }
            }
        }
    }

    interface ManageAdminsListener {
        fun onAdminUndo(model: RoomAdminBean?)
    }
}
