/*
 * Drives the footer of a post: the like toggle and its count, a "more" menu, and a say-hi button
 * that opens a chat with the publisher. Every action works on the bean last passed to setData, and
 * taps do nothing until setData has been given a non-null bean. A like updates the view before its
 * request is sent and is rolled back if the request fails. The more menu offers deletion on the
 * user's own post and a report menu on other posts. Two AtomicBoolean flags stop a like or a
 * delete request from being sent again while one is pending. footerListener supplies the host
 * activity and is told when a deletion succeeds.
 */
package com.pelvevio.dynamic.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.jump.IMChatActivityBuilder
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.DisplayUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.CustomConstraint
import com.fentavex.biz.baseui.dialog.BottomActionDialogBuilder
import com.fentavex.biz.baseui.dialog.SimpleBottomActionOnClickListener
import com.fentavex.biz.baseui.dialog.bean.BottomActionBean
import com.fentavex.biz.baseui.utils.BizFontUtils
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.pelvevio.dynamic.bean.DynamicBean
import com.pelvevio.dynamic.manager.DynamicReportManager
import com.pelvevio.dynamic.request.DynamicDeleteRequest
import com.pelvevio.dynamic.request.DynamicLikeRequest
import java.util.concurrent.atomic.AtomicBoolean

class DynamicFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomConstraint(context, attrs, defStyleAttr), View.OnClickListener {
    private var moreButton: ImageView? = null
    private var sayHiButton: ImageView? = null

    private var likeStatusButton: ImageView? = null
    private var likeCountView: TextView? = null

    private var dynamic: DynamicBean? = null
    private var reportManager: DynamicReportManager? = null

    /**
     * Footer監聽
     */
    var footerListener: DynamicFooterListener? = null

    /**
     * Set after a request is sent and cleared in both request callbacks, so only one like and one
     * delete request are pending at a time.
     */
    private val likeInProgress = AtomicBoolean(false)
    private val deleteInProgress = AtomicBoolean(false)

    /**
     * Kept so that setData can respect a say-hi button hidden by setSayHiVisibility.
     */
    private var sayHiVisible = true

    private fun setLikeStatus(isLiked: Boolean) {
        likeStatusButton?.isSelected = isLiked
        likeCountView?.isSelected = isLiked
    }

    private fun setLikeCount(likeCount: Long) {
        // A count of 0 or less is INVISIBLE rather than GONE, so the space it takes in the layout
        // is kept.
        likeCountView?.visibility = if (likeCount <= 0) INVISIBLE else VISIBLE
        likeCountView?.text = likeCount.toString()
    }

    /**
     * 改变喜欢状态并刷新界面
     *
     * @param isLike true 表示喜欢，假反之表示不喜欢
     */
    private fun applyLikeState(isLike: Boolean) {
        if (dynamic == null) {
            return
        }
        dynamic?.set_liked(isLike)
        // Adds or subtracts one to match the new state. For example, 5 liked becomes 6, and
        // unliking then gives 5 again. With no count stored, the result is 1 or -1.
        dynamic?.like_count = dynamic?.like_count?.plus(if (dynamic?.is_liked() == true) 1 else -1)
            ?: (if (dynamic?.is_liked() == true) 1 else -1).toLong()
        // Turns a count that is still null into 0 before it is shown.
        dynamic?.like_count = dynamic?.like_count?.toLong() ?: 0
        setLikeStatus(dynamic?.is_liked() == true)
        setLikeCount(dynamic?.like_count ?: 0)
    }

    /**
     * 发送删除动态请求
     *
     * @param dynamic 需要用到动态ID
     */
    private fun deleteDynamic(dynamic: DynamicBean?) {
        if (dynamic == null) {
            return
        }
        // A second delete is ignored while one is in flight; the flag is cleared on success or
        // failure.
        if (deleteInProgress.get()) {
            return
        }
        val listener = object : SimpleModelRequestListener<Any?>() {
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "doDeleteRequest:onResponse:data:" + response.data)
                }
                if (footerListener != null) {
                    // Reports the argument, not this view's current bean, so a setData call made
                    // while the request is pending does not change what the listener receives.
                    footerListener?.onDynamicDeleted(dynamic)
                }
                deleteInProgress.set(false)
            }

            // On failure the bean is kept and nothing is reported to footerListener; the server
            // message is shown, or a network notice when the message is empty.
            override fun onFailure(errorCode: Int, msg: String?, response: BizInfo<Any?>?) {
                deleteInProgress.set(false)
                ToastUtils.showShortToastApp(
                    if (TextUtils.isEmpty(msg)) StringUtils.getString(R.string.network_unavailable) else msg
                )
            }
        }
        DynamicDeleteRequest.create().withId(dynamic.id).setListener(listener).executeString()
        deleteInProgress.set(true)
    }

    /**
     * 发送喜欢请求
     *
     * @param dynamicId 动态ID
     * @param isLike    true喜欢动态，否则不喜欢动态
     * @param isFocused 是否关注
     */
    private fun sendLikeRequest(dynamicId: String?, isLike: Boolean, isFocused: Boolean) {
        if (likeInProgress.get()) {
            return
        }
        // On success nothing changes in the view, because applyLikeState already showed the new
        // state before the request was sent.
        val listener = object : SimpleModelRequestListener<Any?>() {
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.debugEnabled) {
                    HLog.logInfo(TAG, "doLikeRequest:onResponse:data:" + response.data)
                }
                likeInProgress.set(false)
            }

            override fun onFailure(errorCode: Int, msg: String?, response: BizInfo<Any?>?) {
                likeInProgress.set(false)
                // Undoes the earlier state change. A post liked from 5 to 6 goes back to unliked
                // at 5.
                applyLikeState(!isLike)
                ToastUtils.showShortToastApp(
                    if (TextUtils.isEmpty(msg)) StringUtils.getString(R.string.network_unavailable) else msg
                )
            }
        }
        // The request type is LIKE_ACTION (1) for a like and 2 for an unlike.
        DynamicLikeRequest.create().withId(dynamicId).withType(if (isLike) LIKE_ACTION else 2)
            .setListener(listener)
            .executeString()
        likeInProgress.set(true)
        // The analytics event records the post id (empty when the id is null) and whether the user
        // follows the publisher, as "1" or "0".
        EventAgentWrapper.trackEventWithData(
            context,
            "click_post_like",
            Pair("post_id", if (dynamicId == null) "" else dynamicId),
            Pair("if_subscribe", if (isFocused) "1" else "0")
        )
    }

    private val isOwnDynamic: Boolean
        /**
         * 判断是否自己的动态
         *
         * @return true 表示是自己的动态
         */
        get() {
            // A post with no user counts as someone else's post.
            val publishedUser = dynamic?.user
                ?: return false
            return TextUtils.equals(publishedUser.uid, BizUtils.getUid())
        }

    override fun onClick(v: View?) {
        val viewId = v?.id ?: return
        when (viewId) {
            R.id.img_dynamic_like_status, R.id.tv_dynamic_like_count -> {
                toggleLike()
                return
            }

            R.id.img_dynamic_more -> {
                showMoreOptions()
                return
            }

            R.id.img_publisher_sayhi -> {
                // The chat-entry event is tracked before the user check, so it fires even when no
                // chat opens.
                EventAgentWrapper.trackEventWithData(
                    context,
                    "enter_userchat_page",
                    Pair("enter_name_userchat", "Meet页小hi")
                )
                val user = dynamic?.user
                if (user == null) {
                    return
                }
                IMChatActivityBuilder.create(user.uid)
                    .setUserName(user.nickname)
                    .setAvatar(user.avatar)
                    .start()
                return
            }
        }
    }

    fun toggleLike() {
        if (dynamic == null || likeInProgress.get()) {
            return
        }
        // The state is flipped first, so the request sends the new liked state, not the old one.
        applyLikeState(!dynamic?.is_liked()!!)
        sendLikeRequest(dynamic?.id, dynamic?.is_liked()!!, dynamic?.followed!!)
    }

    fun showMoreOptions() {
        // On the user's own post the menu is the delete dialog. Any other post gets a report menu
        // for the host activity, and one DynamicReportManager is created on first use and reused.
        if (isOwnDynamic) {
            showDeleteDialog(dynamic)
        } else {
            if (dynamic == null) {
                return
            }
            if (reportManager == null) {
                reportManager = DynamicReportManager()
            }
            reportManager?.showReportMenu(footerListener?.getActivity(), dynamic?.id)
        }
    }

    override fun initLayoutViews() {
        moreButton = findViewById(R.id.img_dynamic_more)
        moreButton?.setOnClickListener(this)
        sayHiButton = findViewById(R.id.img_publisher_sayhi)
        sayHiButton?.setOnClickListener(this)
        likeStatusButton = findViewById(R.id.img_dynamic_like_status)
        likeStatusButton?.setOnClickListener(this)
        likeCountView = findViewById(R.id.tv_dynamic_like_count)
        likeCountView?.typeface = BizFontUtils.getBoldTypeface()
        likeCountView?.setOnClickListener(this)
    }

    /**
     * 显示删除动态底部弹窗
     *
     * @param bean 动态实体
     */
    fun showDeleteDialog(bean: DynamicBean?) {
        if (bean == null) {
            return
        }
        // Needs a live activity from footerListener; with none, or one that is finishing, no
        // dialog appears.
        val activity = footerListener?.getActivity() ?: return
        if (activity.isFinishing) {
            return
        }
        // The single delete entry uses LIKE_ACTION (1) as its action type, and the click handler
        // below matches that same value to start the delete.
        BottomActionDialogBuilder.create(activity)
            .addAction(
                DynamicFooterView.LIKE_ACTION,
                StringUtils.getString(R.string.biz_im_delete),
                DisplayUtils.getColor(R.color.color_red_FF5151)
            )
            .setOnClickListener(object : SimpleBottomActionOnClickListener() {
                override fun onActionClick(model: BottomActionBean?, dialog: Dialog?) {
                    // The dialog is dismissed on any action before the model is checked.
                    dialog?.dismiss()
                    if (model == null) {
                        return
                    }
                    if (model.type == DynamicFooterView.LIKE_ACTION) {
                        deleteDynamic(bean)
                    }
                }
            })
            .show()
    }

    /**
     * 设置小HI图标是否可见
     *
     * @param visible true 表示小HI图标可见，否则不可见
     */
    fun setSayHiVisibility(visible: Boolean) {
        sayHiVisible = visible
        // Hiding takes effect at once. Showing again only takes effect at the next setData, which
        // also hides the button on the user's own post.
        if (!visible) {
            // 强制更新小HI图标不可见，不受其他条件影响
            sayHiButton?.visibility = GONE
        }
    }

    interface DynamicFooterListener {
        /**
         * Supplies the activity used to host the delete dialog and the report menu.
         */
        fun getActivity(): Activity?

        /**
         * 当动态刪除時調用該方式
         *
         * @param dynamic 動態數據
         */
        fun onDynamicDeleted(dynamic: DynamicBean?)
    }

    override fun getLayoutId(): Int {
        return R.layout.dynamic_item_footer
    }

    /**
     * A null model returns early, so the like views and the say-hi button keep their last values
     * while later taps are ignored.
     */
    fun setData(model: DynamicBean?) {
        dynamic = model
        if (dynamic == null) {
            return
        }
        setLikeStatus(model?.is_liked() == true)
        setLikeCount(model?.like_count ?: 0)
        val user = dynamic?.user
        val isOwnBean = TextUtils.equals(user?.uid, BizUtils.getUid())
        sayHiButton?.visibility = if (isOwnBean || !sayHiVisible) GONE else VISIBLE
    }

    companion object {
        private const val TAG = "DynamicFooterView"
        private const val LIKE_ACTION = 1
    }
}
