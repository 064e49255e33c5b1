/*
 * Shows blacklist rows using the same row layout as the admins adapter, filling avatar, nickname,
 * formatted uid and the blacklist time string from each RoomAdminBean. Each holder sets its undo
 * button label once when created. A tap on that button passes the row's last bound bean to the
 * ManageBlacklistListener.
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

class RoomManageBlacklistAdapter : BaseRVAdapter<RoomAdminBean>() {
    var listener: ManageBlacklistListener? = null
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
         * Holds the bean from the most recent bind, which onClick reports, so a reused holder
         * always reports the row it currently shows.
         */
        private var admin: RoomAdminBean? = null
        private val avatarView: SimpleDraweeView? = findView(R.id.img_admin_avatar)
        private val nicknameView: TextView? = findView(R.id.tv_admin_nickname)
        private val uidView: TextView? = findView(R.id.tv_admin_uid)
        private val appointTimeView: TextView? = findView(R.id.tv_admin_appoint_time)
        private var undoButton : TextView? =  findView(R.id.btn_admin_undo)
        init {
            // Uses the same undo label resource as the banned adapter, set once per holder because
            // the shared layout is also used by the admins adapter.
            undoButton?.setText(R.string.room_manage_banned_undo)
            undoButton?.setOnClickListener(this)
        }
        override fun bind(model: RoomAdminBean?, position: Int) {
            // The bean is assigned before the null check, so a null row leaves null here instead
            // of a stale bean.
            admin = model
            if (model == null) return
            ImageLoader.load(avatarView, model.avatar)
            nicknameView?.text = model.nickname
            uidView?.text = StringUtils.getString(R.string.room_manage_admin_uid, model.uid)
            // Only the time label differs from the banned rows: the blacklist string is filled
            // with create_time.
            appointTimeView?.text = StringUtils.getString(R.string.room_manage_blacklist_appoint_time, model.create_time)
        }

        override fun onClick(v: View?) {
            Tracker.onClick(v)
            // A null view returns early, and only the undo button id triggers the listener.
            when (v?.id ?: return) {
                R.id.btn_admin_undo -> {
                    listener?.onBlacklistUndo(admin)
                }
            }
        }
    }

    interface ManageBlacklistListener {
        fun onBlacklistUndo(model: RoomAdminBean?)
    }
}
