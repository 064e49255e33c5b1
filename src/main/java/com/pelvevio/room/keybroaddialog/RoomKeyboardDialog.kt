/*
 * Shows a bottom dialog with a comment input bar. The soft keyboard opens two frames after the
 * dialog attaches. KeyBroadMatchingSupporterLayout reports keyboard changes to keyBoardListener,
 * which forwards them to RoomKeyboardCallBack with the input bar's height added. When the keyboard
 * is hidden with height 0, the dialog dismisses itself. A send from the button or the IME goes
 * through trySendComment into sendComment, which posts RoomSendCommentRequest for the room id
 * supplied by RoomEditInputListener. Callers set replyId, atUserName and the hint, and onResume
 * applies atUserName and the hint to the view.
 */
package com.pelvevio.room.keybroaddialog

import android.content.Context
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.fentavex.lib.analyze.EventAgentWrapper
import com.fentavex.lib.utils.HLog
import com.pelvevio.keyboard.KeyBroadModuleSuitBean
import com.pelvevio.keyboard.keybroaddriver.KeyBroadListener
import com.pelvevio.keyboard.keybroadlayout.KeyBroadMatchingSupporterLayout
import com.pelvevio.keyboard.view.BackEditText
import com.pelvevio.room.data.RoomSendCommentResultInfo
import com.pelvevio.room.request.RoomSendCommentRequest

// 评论输入键盘弹窗
class RoomKeyboardDialog : BottomShowDialogFragment(), View.OnClickListener {


    companion object {

        const val TAG = "RoomKeyboardDialog"

        /**
         * 创建新实例
         */
        fun newInstance(): RoomKeyboardDialog {
            return RoomKeyboardDialog()
        }
    }

    private var matchingLayout: KeyBroadMatchingSupporterLayout? = null
    private var blankView: View? = null
    private var inputBar: ConstraintLayout? = null
    private var sendButton: Button? = null
    private var commentEditText: BackEditText? = null
    private var callBack: RoomKeyboardCallBack? = null
    private var dismissing: Boolean = false
    private var inputListener: RoomEditInputListener? = null
    private var currentInput: String = ""

    private val inputTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null) {
                currentInput = ""
                return
            }
            currentInput = s.toString()
        }
    }

    /**
     * Both callbacks do the same thing. A hide with height 0 dismisses the dialog, and the
     * callback still gets (false, 0). Otherwise the input bar height is added: a 600 px keyboard
     * with a 120 px bar reports 720.
     */
    private val keyBoardListener = object : KeyBroadListener {
        override fun onKeyBroadStateChanged(isKeyBoardShow: Boolean, height: Int) {
            if (!isKeyBoardShow && height == 0) {
                dismissAllowingStateLoss()
            }

            val totalHeight = if (height == 0) 0 else height + getInputBarHeight()
            callBack?.onKeyboardShown(isKeyBoardShow, totalHeight)
        }

        override fun onKeyBroadHeightChanged(isKeyBoardShow: Boolean, height: Int) {
            if (!isKeyBoardShow && height == 0) {
                dismissAllowingStateLoss()
            }

            val totalHeight = if (height == 0) 0 else height + getInputBarHeight()
            callBack?.onKeyboardShown(isKeyBoardShow, totalHeight)
        }

        override fun onKeyItemTouch(view: View?, index: Int, childenViewHeight: Int, isSystemKeyBroadShowing: Boolean): Boolean {
            return true
        }

        override fun onKeyItemClick(view: View?, index: Int, childenViewHeight: Int, isSystemKeyBroadShowing: Boolean) {
            callBack?.onViewSelected(view)
        }
    }

    /**
     * Exceptions from onEditorAction are printed and swallowed. The listener always returns false,
     * so the action is never marked as consumed, even when a send ran.
     */
    private val editorActionListener: TextView.OnEditorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
        try {
            onEditorAction(actionId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@OnEditorActionListener false
    }

    /**
     * An empty or null reply id is sent as appoint uid "0".
     */
    private var replyId: String? = ""
    private var atUserName: String = ""
    private var hintText: String = StringUtils.getString(R.string.room_comment_hint)

    override fun getDimAmount(): Float {
        return 0f
    }

    /**
     * The layout is set up with the edit text, keyBoardListener and an empty module list.
     */
    override fun onViewReady() {
        matchingLayout = findContentViewById(R.id.view_root)
        blankView = findContentViewById(R.id.blank)
        blankView?.setOnClickListener(this)
        inputBar = findContentViewById(R.id.edit_input_bar)
        sendButton = findContentViewById(R.id.btn_send)
        sendButton?.setOnClickListener(this)
        commentEditText = findContentViewById(R.id.edit_comment)
        commentEditText?.setOnEditorActionListener(editorActionListener)
        commentEditText?.addTextChangedListener(inputTextWatcher)
        val suitModules = ArrayList<KeyBroadModuleSuitBean>()
        matchingLayout?.setupModules(
                commentEditText,
                keyBoardListener,
                suitModules
        )
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * ADJUST_RESIZE makes the window shrink above the keyboard. STATE_VISIBLE asks for the
     * keyboard when the window gains focus.
     */
    override fun configureWindow() {
        super.configureWindow()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.room_edit_input
    }

    private fun clearInput() {
        currentInput = ""
        commentEditText?.text?.clear()
    }

    /**
     * The input is cleared and onInputSent is called before the empty check, so the listener is
     * notified even for empty or null content. No request is made when there is no inputListener.
     * Success is only logged in debug builds, and failure shows errMsg or the network-unavailable
     * text. replyId is not reset after a send.
     */
    fun sendComment(inputContent: String?) {
        clearInput()
        inputListener?.onInputSent(inputContent)

        if (TextUtils.isEmpty(inputContent)) {
            return
        }

        val roomId = inputListener?.getRoomId() ?: return

        val listener = object : SimpleModelRequestListener<RoomSendCommentResultInfo>() {
            override fun onComplete(response: BizInfo<RoomSendCommentResultInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.info(TAG, "doSendComment:onResponse:data:${response?.data}")
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<RoomSendCommentResultInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.info(TAG, "doSendComment:onFailure:errCode:$errCode errMsg:$errMsg")
                }
                ToastUtils.showShortToastApp(if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }

        val appointUid = if (TextUtils.isEmpty(replyId)) "0" else replyId
        RoomSendCommentRequest.create().withLiveId(roomId)
                .withAppointUid(appointUid)
                .withContent(inputContent)
                .setListener(listener)
                .executeJson()
    }

    /**
     * Empty text shows a tip and leaves the dialog as it is.
     */
    private fun trySendComment() {
        val commentText = commentEditText?.text.toString()
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_comment_empty_tip))
            return
        }
        sendComment(commentText)
    }

    /**
     * The current text goes to onInputChanged before the panels are hidden and the dialog is
     * dismissed, so the callback still sees it. commentEditText must have been found in
     * onViewReady, or the !! throws.
     */
    private fun closeDialog() {
        dismissing = false;
        resetReplyId()
        callBack?.onKeyboardStateChanged(false, 0)
        callBack?.onInputChanged(commentEditText!!.text.toString())
        matchingLayout?.hideAll(commentEditText, true)
        dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 延后两帧再弹出软键盘
        Choreographer.getInstance().postFrameCallback {
            // If commentEditText is still null when this runs, showKeyboard does nothing.
            Choreographer.getInstance().postFrameCallback {
                showKeyboard()
            }
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.blank -> {
                closeDialog()
            }
            R.id.btn_send -> {
                // The click is tracked before the send is tried, so it counts even when the text
                // is empty.
                EventAgentWrapper.trackEventWithData(BizUtils.getContext(), "click_comment_live")
                trySendComment()
            }
        }
    }

    /**
     * Each resume replaces the whole text with atUserName and then clears that field. With no name
     * set, any typed text is wiped on resume. The stored hint is reapplied here.
     */
    override fun onResume() {
        super.onResume()
        insertAtUserName(atUserName)
        atUserName = ""
        setHintText(hintText)
    }

    /**
     * Only IME_ACTION_SEND triggers a send and returns true.
     */
    fun onEditorAction(actionId: Int): Boolean {
        var result = false
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            trySendComment()
            result = true
        }
        return result
    }

    private fun getInputBarHeight(): Int {
        return inputBar?.height ?: 0
    }

    fun setReplyId(replyId: String?) {
        this.replyId = replyId
    }

    /**
     * Null falls back to the default hint. The value is kept so onResume can apply it once the
     * view exists.
     */
    fun setHintText(hint: String? = null) {
        hintText = hint ?: StringUtils.getString(R.string.room_comment_hint)
        commentEditText?.hint = hintText
    }

    fun resetReplyId() {
        replyId = ""
    }

    /**
     * Replaces the text rather than inserting into it, and leaves the cursor at the end. The value
     * is also stored, so an early call before the view exists still takes effect at onResume.
     */
    fun insertAtUserName(atUserNameStr: String?) {
        atUserName = atUserNameStr ?: ""
        commentEditText?.setText(atUserNameStr)
        commentEditText?.let {
            it.setSelection(it.length())
        }
    }

    /**
     * Only stored here. It shows in the box at the next onResume.
     */
    fun setAtUserName(atUserName: String) {
        this.atUserName = atUserName
    }

    fun getAtUserName(): String {
        return atUserName
    }

    fun getInputListener(): RoomEditInputListener? {
        return inputListener
    }

    fun getReplyId(): String? {
        return replyId
    }

    fun setInputListener(inputListener: RoomEditInputListener?) {
        this.inputListener = inputListener
    }

    fun showKeyboard() {
        showSoftKeyboard(commentEditText)
    }

    /**
     * Focus is requested before showSoftInput is called with flags 0.
     */
    fun showSoftKeyboard(editText: EditText?) {
        editText?.apply {
            requestFocus()
            // The fragment must be attached. With no context, the keyboard is not shown.
            val imm = this@RoomKeyboardDialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, 0)
        }
    }

    fun setCallBack(keyboardCallback: RoomKeyboardCallBack) {
        callBack = keyboardCallback
    }

    interface RoomEditInputListener {
        fun onInputSent(inputContent: String?)
        fun getRoomId(): String
    }

}
