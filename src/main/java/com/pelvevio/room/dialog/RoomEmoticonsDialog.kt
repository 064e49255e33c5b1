/*
 * Shows a five-column bottom panel of room emoticons and sends a chosen one as a room comment.
 * Each resume asks EmoticonResManager to check its resources and also fetches the user's owned
 * emoticons. The response is merged into the manager's shared item list, which is then copied into
 * the adapter. A grid tap goes to onEmoticonClick, which sends only when the merged inventory
 * shows a positive quantity, while the first image just calls listener.onSubmit.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BottomShowVBDialogFragment
import com.fentavex.biz.baseui.recyclerview.GridItemDecoration
import com.fentavex.hualian.databinding.DialogRoomEmoticonsBinding
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.data.EmoticonItem
import com.pelvevio.room.data.EmoticonOwnData
import com.pelvevio.room.data.RoomSendCommentResultInfo
import com.pelvevio.room.manager.EmoticonResManager
import com.pelvevio.room.manager.adapter.RoomEmoticonsAdapter
import com.pelvevio.room.request.EmoticonMineRequest
import com.pelvevio.room.request.RoomSendCommentRequest
import com.pelvevio.room.view.EmoticonItemView

/**
 * 表情弹窗：负责资源加载、库存刷新和底部表情选择面板。
 */
class RoomEmoticonsDialog : BottomShowVBDialogFragment<DialogRoomEmoticonsBinding>() {
    /**
     * Set by the host; supplies the live id for sends and receives submit and send-success
     * callbacks. When null, sends go out with an empty live id.
     */
    var listener: EmoticonDialogListener? = null
    private val adapter = RoomEmoticonsAdapter()
    /**
     * Holds the same list instance as EmoticonResManager.instance.items, so the ownStatus and
     * isDisplayQuantity values written here change the manager's items too.
     */
    private var emoticonItems: ArrayList<EmoticonItem>? = null
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogRoomEmoticonsBinding.inflate(inflater)


    override fun onViewReady() {
        val simpleGridLayoutManager = GridLayoutManager(context, 5)
        nonNullBinding.emoticonList.layoutManager = simpleGridLayoutManager
        nonNullBinding.emoticonList.addItemDecoration(GridItemDecoration(0, 0, 0, 0))
        nonNullBinding.emoticonList.adapter = adapter

        adapter.callback = (object : RoomEmoticonsAdapter.Callback {
            override fun onEmoticonClick(
                emoticonItem: EmoticonItem, emoticonItemView: EmoticonItemView
            ) {
                this@RoomEmoticonsDialog.onEmoticonClick(emoticonItem)
            }
        })

        nonNullBinding.firstEmoticonImage.setOnClickListener { view ->
            Tracker.onClick(view)
            listener?.onSubmit()
        }
    }

    override fun getDimAmount(): Float = 0.0f

    override fun getDialogTag(): String {
        return TAG
    }

    /**
     * Merges the inventory into each shared item by matching emoji_id to item id. Example: an
     * ownData.list holding only id 7 gives item 7 that entry and every other item a null
     * ownStatus. With a non-empty list the display flag falls back to true when it resolves to
     * null; with an empty or missing list every ownStatus is cleared and the fallback is false.
     */
    fun updateOwnStatus(ownData: EmoticonOwnData?) {
        emoticonItems = EmoticonResManager.instance.items
        emoticonItems?.let { items ->
            if (items.isEmpty()) {
                return
            }
            val size = ownData?.list?.size ?: 0
            if (size > 0) {
                for (item in items) {
                    item.ownStatus = ownData?.list?.firstOrNull { it.emoji_id == item.id }
                    item.isDisplayQuantity = ownData?.isDisplayQuantity ?: true
                }
            } else {
                for (item in items) {
                    item.ownStatus = null
                    item.isDisplayQuantity = ownData?.isDisplayQuantity ?: false
                }
            }
        }
        refreshAdapter()
    }

    /**
     * Requests the inventory right away and again whenever the version check reports updated
     * resources, so one resume can issue two requests.
     */
    fun registerResUpdateListener() {
        EmoticonResManager.instance
            .checkEmoticonVersion(object : EmoticonResManager.EmoticonResUpdatedListener {
                override fun onUpdated() {
                    requestMineEmoticons()
                }
            })
        requestMineEmoticons()
    }

    override fun onResume() {
        super.onResume()
        registerResUpdateListener()
    }

    /**
     * 从服务端刷新用户表情库存与可展示状态。
     */
    fun requestMineEmoticons() {
        val listener = object : SimpleModelRequestListener<EmoticonOwnData>() {
            override fun onComplete(response: BizInfo<EmoticonOwnData>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateMineEmoticons:onResponse:data:" + response.data)
                }
                val ownData = response.data
                if (ownData == null) {
                    updateOwnStatus(null)
                } else {
                    updateOwnStatus(ownData)
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<EmoticonOwnData>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "updateMineEmoticons:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                // A failed request is treated like an empty inventory, so every item loses its
                // ownStatus and nothing can be sent until a later fetch succeeds.
                updateOwnStatus(null)
            }
        }
        EmoticonMineRequest.create().setListener(listener).executeString()
    }

    /**
     * 通过评论发送接口发送表情。
     */
    fun onEmoticonClick(emoticonItem: EmoticonItem) {
        val id = emoticonItem.id.toString()

        val listener = object : SimpleModelRequestListener<RoomSendCommentResultInfo?>() {
            override fun onComplete(response: BizInfo<RoomSendCommentResultInfo?>?) {
                HLog.i(TAG, "doSendComment:onResponse:data:" + response?.data)
                EventAgentWrapper.trackEventWithData(
                    BizUtils.getContext(),
                    "click_comment_live",
                    Pair("blindbox_expression_id", id)
                )
                // The local val named listener shadows the field, so the dialog's listener must be
                // qualified here and at the send call below.
                this@RoomEmoticonsDialog.listener?.onSendSuccess()
            }

            override fun onFailure(
                errCode: Int,
                errMsg: String?,
                response: BizInfo<RoomSendCommentResultInfo?>?
            ) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "doSendComment:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }

        // The check reads the locally merged quantity; a successful send does not lower it, so it
        // changes only when updateOwnStatus runs again.
        if ((emoticonItem.ownStatus?.quantity ?: 0) > 0) {
            // Sends through the comment request with type "2" and the emoticon id as content; a
            // null host listener gives an empty live id.
            RoomSendCommentRequest.create().withLiveId(this.listener?.liveId ?: "")
                .withType("2").withContent(id).setListener(listener).executeString()
        } else {
            ToastUtils.showShortToastResApp(R.string.emoticon_not_have_tip)
        }
    }

    fun refreshAdapter() {
        if (emoticonItems.isNullOrEmpty()) {
            adapter.clearItems()
        } else {
            // Passes a fresh list copy, so later changes to the shared list's membership do not
            // reach the adapter's list; the items themselves are the same objects.
            adapter.setItems(emoticonItems!!.toMutableList<EmoticonItem?>())
        }
    }

    interface EmoticonDialogListener {
        val liveId: String
        fun onSubmit()
        fun onSendSuccess()
    }

    companion object {
        const val TAG: String = "RoomEmoctionsDialog"

        fun createInstance(): RoomEmoticonsDialog {
            val dialogFragment = RoomEmoticonsDialog()
            dialogFragment.arguments = Bundle()
            return dialogFragment
        }
    }
}
