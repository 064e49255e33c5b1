/*
 * Renders a chat's message list in a RecyclerView: getItemViewType maps each XMessage to one of
 * six row kinds, onCreateViewHolder inflates the matching holder, and every holder shares one
 * ChatHolderCallback. That callback turns row events into actions: image taps open a one-picture
 * browse dialog, avatar and profile-card taps open the user detail page, and delete removes the
 * row and its stored database record. Activity lookup and live-room taps go through the host-set
 * ChatAdapterCallback; without it no dialog opens and live taps are dropped.
 */
package com.fentavex.biz.im.chatadapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentavex.biz.base.BizDB
import com.fentavex.biz.base.jump.UserDetailBuilder
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.baseui.BaseRVAdapter
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseInfo
import com.fentavex.biz.baseui.photobrowse.PhotoBrowseView
import com.fentavex.biz.baseui.photobrowse.dialog.PhotoBrowseDialog
import com.fentavex.biz.im.BizIM
import com.fentavex.biz.im.R
import com.fentavex.biz.im.chatadapter.holder.ChatHolder
import com.fentavex.biz.im.chatadapter.holder.ChatHolderCallback
import com.fentavex.biz.im.chatadapter.holder.ChatLeftImageHolder
import com.fentavex.biz.im.chatadapter.holder.ChatLeftTextHolder
import com.fentavex.biz.im.chatadapter.holder.ChatProfileCardHolder
import com.fentavex.biz.im.chatadapter.holder.ChatRightImageHolder
import com.fentavex.biz.im.chatadapter.holder.ChatRightTextHolder
import com.fentavex.biz.im.chatadapter.holder.ChatTipHolder
import com.fentavex.biz.im.data.BizImUserInfo
import com.fentavex.biz.im.data.ImageMessage
import com.fentavex.biz.im.data.InnerDbMessage
import com.fentavex.biz.im.data.ProfileCardMessage
import com.fentavex.biz.im.data.XMessage

class BizIMChatAdapter : BaseRVAdapter<XMessage>() {
    var selfUserInfo: BizImUserInfo? = null

    var peerUserInfo: BizImUserInfo? = null
    var callback: ChatAdapterCallback? = null

    /**
     * Redraws the row of a message already in the list, e.g. after its send status changed.
     */
    fun refreshItem(message: XMessage) {
        // A negative index is treated as not in the list, so nothing is redrawn.
        val index = indexOfItemChecked(message)
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * Maps message type codes to row layouts: 1 is text, 3 is image, 21 and 23 are tips, 102 is a
     * profile card. Text and image rows go on the right when needsSave is set. Null items and
     * unknown codes get the left-text row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Starting value; text messages without needsSave fall through the when unchanged and keep
        // it.
        var type = TYPE_LEFT_TEXT
        if (item == null) {
            return type
        }
        when (item.type) {
            // text message
            XMessage.TYPE_TEXT -> {
                if (item.needsSave) {
                    type = TYPE_RIGHT_TEXT
                }
            }

            // tip messages
            XMessage.TYPE_TIP, XMessage.TYPE_TIP_ERROR -> type = TYPE_TIP
            // image message
            XMessage.TYPE_IMAGE -> type = if (item.needsSave) {
                TYPE_RIGHT_IMAGE
            } else {
                TYPE_LEFT_IMAGE
            }

            // profile card message
            XMessage.TYPE_CUSTOM_102 -> type = TYPE_PROFILE_CARD
        }
        return type
    }

    /**
     * One instance handles events from every holder; retry, resend and refresh do nothing.
     */
    private val chatHolderCallback: ChatHolderCallback = object : ChatHolderCallback {
        override fun getPeerInfo(): BizImUserInfo? {
            return selfUserInfo
        }

        override fun getSelfInfo(): BizImUserInfo? {
            return peerUserInfo
        }

        override fun onImageClick(
            model: XMessage?,
            drawableBoundsInView: Rect?,
            loadingBmp: Bitmap?,
        ) {
            // Only image messages open the browser, and click and browse events take the same
            // path.
            if (model is ImageMessage) {
                showBrowseDialog(model, drawableBoundsInView, loadingBmp)
            }
        }

        override fun onImageBrowse(
            model: XMessage?,
            drawableBoundsInView: Rect?,
            loadingBmp: Bitmap?,
        ) {
            if (model is ImageMessage) {
                showBrowseDialog(model, drawableBoundsInView, loadingBmp)
            }
        }

        override fun onAvatarClick(info: BizImUserInfo?) {
            val userId = info?.userId
            // TextUtils.isEmpty covers both a null and an empty id, so the detail page opens only
            // for a non-empty id.
            if (!TextUtils.isEmpty(userId)) {
                UserDetailBuilder.create(userId).jump()
            }
        }

        override fun onProfileCardClick(mModel: ProfileCardMessage?) {
            val userId = mModel?.profileCard?.uid
            if (!TextUtils.isEmpty(userId)) {
                UserDetailBuilder.create(userId).jump()
            }
        }

        override fun onLiveClick(targetId: String, liveId: String) {
            if (null != callback) {
                callback!!.onLiveClick(targetId, liveId)
            }
        }

        override fun getActivity(): Activity? {
            return if (null == callback) null else callback!!.getActivity()
        }

        override fun onRetry(oldMessage: XMessage?) {
        }

        override fun onResend(oldMessage: XMessage?) {
        }

        override fun onReport(msg: XMessage?) {
            resetMessage(msg)
        }

        override fun onDelete(oldMessage: XMessage?) {
            // A null message returns before anything changes; otherwise the row leaves the list
            // first, so the screen updates even when the database delete is skipped because
            // dbUtils is null.
            removeItemAndNotify(oldMessage ?: return)
            // An InnerDbMessage filled from the message supplies the table name and the _id used
            // to match the stored row.
            val row = InnerDbMessage()
            row.saveMessageInfo(oldMessage)
            BizDB.getInstance().dbUtils?.delete(InnerDbMessage::class.java, row.tableName, "_id=?", row._id)
        }

        override fun onRefresh() {
        }
    }

    /**
     * Resets the send status to 0 before handing the message to BizIM.sendMessage, then redraws
     * the whole list, as the row's position is not looked up.
     */
    private fun resetMessage(msg: XMessage?) {
        if (msg != null) {
            msg.sendStatus = 0
        }
        BizIM.getInstance().sendMessage(msg)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHolder<out XMessage> {
        val holder: ChatHolder<out XMessage>
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_LEFT_TEXT -> holder = ChatLeftTextHolder(
                inflater.inflate(
                    R.layout.biz_im_item_chat_left_text, parent,
                    false
                )
            )

            TYPE_RIGHT_TEXT -> holder = ChatRightTextHolder(
                inflater.inflate(
                    R.layout.biz_im_item_chat_right_text, parent,
                    false
                )
            )

            TYPE_TIP -> holder = ChatTipHolder(
                inflater.inflate(R.layout.biz_im_item_chat_tip, parent, false)
            )

            TYPE_LEFT_IMAGE -> holder = ChatLeftImageHolder(
                inflater.inflate(
                    R.layout.biz_im_item_chat_left_image, parent,
                    false
                )
            )

            TYPE_RIGHT_IMAGE -> holder = ChatRightImageHolder(
                inflater.inflate(
                    R.layout.biz_im_item_chat_right_image, parent,
                    false
                )
            )

            TYPE_PROFILE_CARD -> holder = ChatProfileCardHolder(
                inflater.inflate(
                    R.layout.biz_im_item_chat_profile_card, parent,
                    false
                )
            )

            else -> holder = ChatLeftTextHolder(
                inflater.inflate(R.layout.biz_im_item_chat_left_text, parent, false)
            )
        }
        // Every row kind, the fallback included, is wired to the shared callback before it is
        // returned.
        holder.bindCallback(chatHolderCallback)
        return holder
    }

    private fun showBrowseDialog(
        message: ImageMessage, drawableBoundsInView: Rect?,
        loadingBmp: Bitmap?,
    ) {
        val activity = if (null == callback) null else callback!!.getActivity()
        // No dialog is shown without an activity that is still running.
        if (activity == null || activity.isFinishing) {
            return
        }
        // The tapped image's on-screen bounds are required; without them the browser is not opened
        // at all.
        if (drawableBoundsInView == null) {
            return
        }
        // 开启一个新的图片浏览界面
        val loadingCallback: PhotoBrowseView.LoadingBitmapCallback =
            object : PhotoBrowseView.LoadingBitmapCallback {
                // Returns the same bitmap whatever position is asked for, which fits the
                // one-picture list built below.
                override fun loadBitmap(position: Int): Bitmap? {
                    return loadingBmp
                }
            }
        // 传数据过去
        val picUrlList: MutableList<String> = ArrayList()
        // The image URL is converted with BizUtils.toFileUri before it becomes the browser's only
        // entry.
        val fileUri = BizUtils.toFileUri(message.imageUrl)
        picUrlList.add(fileUri)
        // 传数据过去
        val imageRectList: MutableList<Rect?> = ArrayList()
        imageRectList.add(drawableBoundsInView)
        // 点击的图片位置
        val info = PhotoBrowseInfo.create(picUrlList, imageRectList, 0)
        val builder = PhotoBrowseDialog.startToPhotoBrowse(activity, info, loadingCallback)
        builder.show()
    }

    /**
     * Set by the host; supplies the activity used for the browse dialog and the holders'
     * getActivity, and receives live-room taps.
     */
    interface ChatAdapterCallback {
        fun onLiveClick(targetId: String, liveId: String)
        fun getActivity(): Activity?
    }

    companion object {
        /**
         * Internal view type ids for the six row layouts, separate from the XMessage type codes
         * they are chosen from.
         */
        private const val TYPE_LEFT_TEXT = 0
        private const val TYPE_RIGHT_TEXT = 1
        private const val TYPE_TIP = 2
        private const val TYPE_LEFT_IMAGE = 3
        private const val TYPE_RIGHT_IMAGE = 4
        private const val TYPE_PROFILE_CARD = 5
    }
}
