/*
 * Runs a full-screen dialog for editing a room title and sending it to the server. A text watcher
 * shows the clear button and enables confirm while the box has text. Confirm calls submitTitle,
 * which sends RoomUpdateRoomInfoRequest and reports success to TitleEditListener. The stored
 * currentTitle is written into the box on a posted task in onViewReady and again in each onResume.
 * The listener should be set through newInstance before confirm is used, because the request's
 * live id comes from it.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.dialog.BaseDialogFragment
import com.fentavex.lib.utils.HLog
import com.pelvevio.room.request.RoomUpdateRoomInfoRequest

// 房间标题编辑弹窗
class RoomTitleEditDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * In this class it only controls whether updateTitleText moves the cursor: a 12-character
         * title gets its cursor placed at the end, but a 13-character one does not.
         */
        const val maxTitleLength = 12

        fun newInstance(listener: TitleEditListener?): RoomTitleEditDialog {
            val dialog = RoomTitleEditDialog()
            dialog.listener = listener
            return dialog
        }
    }

    interface TitleEditListener {
        fun onTitleSubmitted(roomTitle: String)
        fun getCurrentTitle(): String?
    }

    private var closeButton: ImageView? = null
    private var clearButton: ImageView? = null
    private var confirmButton: Button? = null
    private var titleEditText: EditText? = null
    var listener: TitleEditListener? = null
    /**
     * Kept apart from the views so a title given through setCurrentTitle before the layout exists
     * can be applied later.
     */
    private var currentTitle: String? = ""

    /**
     * An empty or null text hides the clear button. Confirm is enabled for any non-empty text,
     * even whitespace, which submitTitle then rejects.
     */
    private val titleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val hasText = !TextUtils.isEmpty(s?.toString())
            clearButton?.visibility = if (hasText) View.VISIBLE else View.GONE
            updateConfirmButton()
        }
    }

    /**
     * Clear starts hidden and confirm starts disabled. The watcher is attached before
     * updateTitleText posts the stored title, so setting that text also updates both buttons.
     */
    override fun onViewReady() {
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)
        titleEditText = findContentViewById<EditText?>(R.id.edit_title_content)?.apply {
            addTextChangedListener(titleTextWatcher)
        }
        clearButton = findContentViewById<ImageView?>(R.id.img_clear_title_input)?.apply {
            setOnClickListener(this@RoomTitleEditDialog)
            visibility = View.GONE
        }
        confirmButton = findContentViewById<Button?>(R.id.btn_confirm)?.apply {
            setOnClickListener(this@RoomTitleEditDialog)
            isEnabled = false
        }
        closeButton = findContentViewById<ImageView?>(R.id.img_close)?.apply {
            setOnClickListener(this@RoomTitleEditDialog)
        }
        updateTitleText(currentTitle)
    }

    private fun updateConfirmButton() {
        confirmButton?.isEnabled = getInputText().isNotEmpty()
    }

    private fun getInputText(): String {
        return titleEditText?.text?.toString() ?: ""
    }

    /**
     * The blank check uses the trimmed text, but the untrimmed text is sent, so "  abc " goes out
     * with its spaces. A whitespace-only title returns without a message.
     */
    private fun submitTitle() {
        val roomTitle = getInputText()
        if (TextUtils.isEmpty(roomTitle.trim())) {
            return
        }

        val requestListener = object : SimpleModelRequestListener<Any?>() {
            // On success it shows a toast, dismisses the dialog and then passes the submitted
            // title to the listener.
            override fun onComplete(response: BizInfo<Any?>) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.info("RoomMoreManager", "modifyRoomTitle:onResponse:data:${response.data}")
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.tip_modify_success))
                dismiss()
                listener?.onTitleSubmitted(roomTitle)
            }

            // The dialog stays open on failure. An empty or null errMsg falls back to the
            // network-unavailable string.
            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any?>?) {
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }

        // The live id is whatever getListenerTitle returns, which is "" when there is no listener.
        RoomUpdateRoomInfoRequest.create().withLiveId(getListenerTitle())
            .withProfileName(roomTitle)
            .setListener(requestListener)
            .executeJson()
    }

    /**
     * Safe to call before the views exist: the text update does nothing then, and the value is
     * applied in onViewReady or onResume.
     */
    fun setCurrentTitle(roomTitle: String?) {
        currentTitle = roomTitle
        updateTitleText(roomTitle)
    }

    /**
     * Clearing the text fires the watcher, which hides the clear button and disables confirm
     * again.
     */
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val id = v?.id ?: return
        when (id) {
            R.id.img_clear_title_input -> {
                titleEditText?.setText("")
            }
            R.id.img_close, R.id.v_blank -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                submitTitle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    /**
     * The update is queued with post, so the text changes after this call returns. Null content
     * sets an empty text and leaves the cursor at 0. Any exception from setSelection is ignored.
     */
    private fun updateTitleText(content: String?) {
        titleEditText?.post {
            titleEditText?.setText(content)
            val length = content?.length ?: 0
            if (length <= maxTitleLength) {
                try {
                    titleEditText?.setSelection(length)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Each resume writes the stored title back into the box and replaces any unsent edit. A
     * successful submit does not update currentTitle here.
     */
    override fun onResume() {
        super.onResume()
        updateTitleText(currentTitle)
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogTopInOut
    }

    /**
     * No dimming is applied, and the window fills the screen in both directions.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_title_edit
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * Returns "" when there is no listener or the listener returns null.
     */
    private fun getListenerTitle(): String {
        return listener?.getCurrentTitle() ?: ""
    }
}
