/*
 * Shared base for chat message rows: subclasses find their views in their constructors and assign
 * the public view fields, then bind() wires the avatar click. The stored callback supplies the
 * activity, the user info and the handlers for avatar, delete and report actions. Subclasses call
 * bindTime, loadAvatar and the dialog helpers from their own bind or click code, so bindCallback
 * must run before those or they quietly do nothing.
 */
package com.fentavex.biz.im.chatadapter.holder

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fentavex.biz.base.utils.BizMsgUtils
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.im.R
import com.fentavex.biz.im.data.XMessage
import com.fentavex.lib.imageload.ImageLoader

/**
 * Describe: 所有消息Holder的基类
 */

abstract class ChatHolder<T : XMessage> : BaseRVAdapter.BaseViewHolder<T>, ChatBaseHolder,
    View.OnClickListener {
    var timeView: TextView? = null
    var avatarView: SimpleDraweeView? = null
    var progressBar: ProgressBar? = null
    var statusView: ImageView? = null
    var callback: ChatHolderCallback? = null

    constructor(itemView: View?) : super(itemView) {

    }

    /**
     * Subclasses call this first so the avatar listener is set whatever their layout; a null
     * avatarView is skipped.
     */
    override fun bind(data: T?, position: Int) {
        avatarView?.setOnClickListener(this)
    }

    override fun bindCallback(callback: ChatHolderCallback?) {
        this.callback = callback
    }

    /**
     * Time is shown only for messages flagged read and hidden for the rest; a null message leaves
     * the view as it was.
     */
    fun bindTime(message: XMessage?) {
        if (message == null) return
        if (message.read) {
            timeView?.apply {
                visibility = View.VISIBLE
                text = BizMsgUtils.formatMsgTime(message.time)
            }
        } else {
            timeView?.visibility = View.GONE
        }
    }


    /**
     * Only the avatar id is handled here; subclasses that override call this first and then handle
     * their own ids.
     */
    override fun onClick(v: View?) {
        if (null == v) return
        when (v.id) {
            R.id.K4 -> callback?.onAvatarClick(getUserInfo())
        }
    }

    fun loadAvatar() {
        val userInfo = getUserInfo() ?: return
        ImageLoader.load(avatarView, userInfo.avatar)
    }

    /**
     * Uses the shorter screen side so the limit stays the same in either orientation, e.g.
     * 1080x2340 gives 1080 * 0.63 = 680 px.
     */
    fun getMaxBubbleWidth(): Int {
        val displayMetrics = BizUtils.getContext().resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val realWidth = if (width > height) height else width
        return (realWidth * 0.63).toInt()
    }

    /**
     * Does nothing without a live activity; any action dismisses the dialog, and only the action
     * added with type 1 passes the message to onDelete.
     */
    fun showDeleteDialog(message: XMessage?) {
        val activity = callback?.getActivity() ?: return
        if (activity.isFinishing) return
        val builder = BottomActionDialogBuilder.create(activity)
        builder.addAction(1, StringUtils.getString(R.string.f0),DisplayUtils.getColor(R.color.o2))
        builder.setOnClickListener(object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                dialog?.dismiss()
                if (model == null) return
                if (model.type == 1) {
                    callback?.onDelete(message)
                }
            }
        })
        builder.show()
    }

    /**
     * Same flow as the delete dialog, but the single action has type 2 and passes the message to
     * onReport.
     */
    fun showReportDialog(message: XMessage?) {
        val activity = callback?.getActivity() ?: return
        if (activity.isFinishing) return
        val builder = BottomActionDialogBuilder.create(activity)
        builder.addAction(2, StringUtils.getString(R.string.r0))
        builder.setOnClickListener(object : SimpleBottomActionOnClickListener() {
            override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                dialog?.dismiss()
                if (model == null) return
                if (model.type == 2) {
                    callback?.onReport(message)
                }
            }
        })
        builder.show()
    }

    companion object {
        const val ITEM_TYPE_LEFT = 1
        const val ITEM_TYPE_RIGHT = 2
    }
}
