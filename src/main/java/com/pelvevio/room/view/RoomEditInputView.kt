/*
 * Shows a comment input bar inside a keyboard-aware layout that is hosted by a RoomKeyboardDialog,
 * and sends the typed text as a room comment. initViews must run first, because it inflates the
 * layout, attaches the click, editor-action and text-change listeners, and passes the edit field
 * to the layout's setup. show opens the dialog and fades the layout in. The close button or any
 * dismissal of the dialog runs hideInputView, which resets state, reports to RoomKeyboardCallBack
 * and cancels the dialog. Keyboard and panel height changes reach the callback with the bar height
 * added.
 */
package com.pelvevio.room.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalmeren.umi.R
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.StringUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.SimpleTextWatcher
import com.fentavex.lib.utils.HLog
import com.pelvevio.keyboard.KeyBroadModuleSuitBean
import com.pelvevio.keyboard.keybroaddriver.KeyBroadListener
import com.pelvevio.keyboard.keybroadlayout.KeyBroadMatchingSupporterLayout
import com.pelvevio.keyboard.view.BackEditText
import com.pelvevio.room.data.RoomSendCommentResultInfo
import com.pelvevio.room.keybroaddialog.RoomKeyboardCallBack
import com.pelvevio.room.keybroaddialog.RoomKeyboardDialog
import com.pelvevio.room.request.RoomSendCommentRequest

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or from inflation.
 */
class RoomEditInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        const val TAG = "RoomEditInputView";
    }

    /**
     * Set only by initViews and null until then, so every find call and every keyboard call made
     * earlier does nothing.
     */
    var keyBroadMatchingSupporterLayout: KeyBroadMatchingSupporterLayout? = null
        private set;

    private var closeView: View? = null;
    private var barContainer: ConstraintLayout? = null;
    private var sendTextView: Button? = null;
    private var contentTextView: BackEditText? = null;

    /**
     * Receives height, panel and hide events; every use is null-safe, so running without a
     * callback is allowed.
     */
    private var keyboardCallBack: RoomKeyboardCallBack? = null

    /**
     * True from showInput until hideInputView.
     */
    private var isShow = false;
    private var useSoftInputMode = false;
    /**
     * Created on the first show and reused afterwards, so the dismiss listener is attached only
     * once.
     */
    private var keyBroadDialog: RoomKeyboardDialog? = null;

    /**
     * Supplies the room id; doSendComment drops the comment while this is null.
     */
    var listener: RoomEditInputListener? = null;

    /**
     * Mirror of the edit field's text, updated by inputTextWatcher and reset by clearInput.
     */
    private var inputContent: String = "";

    /**
     * Target user id for the next comment; null or empty is sent as "0", and hideInputView resets
     * it to empty.
     */
    var sayToUid: String? = "";

    interface RoomEditInputListener {
        fun getRoomId(): String;

    }

    /**
     * Must run before show or requestInputFocus, since find looks views up inside this inflated
     * layout. Starting at alpha 0 lets showInput fade it in, and the empty list gives setup no
     * extra keyboard modules.
     */
    fun initViews() {
        keyBroadMatchingSupporterLayout = ViewGroup.inflate(context, R.layout.fv, null) as KeyBroadMatchingSupporterLayout
        keyBroadMatchingSupporterLayout?.alpha = 0f
        closeView = find(R.id.d0)
        closeView?.setOnClickListener(this)
        barContainer = find(R.id.hr)
        sendTextView = find(R.id.e4)
        sendTextView?.setOnClickListener(this)
        contentTextView = find(R.id.hn)
        contentTextView?.setOnEditorActionListener(ImOnEditorActionListener(this))
        contentTextView?.addTextChangedListener(inputTextWatcher)

        val list = ArrayList<KeyBroadModuleSuitBean>()
        keyBroadMatchingSupporterLayout?.setup(contentTextView, keyBroadListener, list)
    }

    /**
     * Passing true makes showInput mark soft-input mode and set IME_FLAG_NO_EXTRACT_UI on the
     * field.
     */
    fun show(bNeedCanUseKeyboard : Boolean){
        showInput(bNeedCanUseKeyboard)
    }

    fun requestInputFocus() {
        showSoftKeyboard(contentTextView);
    }

    /**
     * Returns 0 before layout or before initViews; the value is added to reported keyboard
     * heights.
     */
    private fun getBarShowHeight(): Int {
        return barContainer?.height ?: 0;
    }

    /**
     * Only the two views registered in initViews send clicks here; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.e4 -> {
                this.submitInput();
            }
            R.id.d0 -> {
                hideInputView();
            }
        }
    }

    private fun showInput(bNeedCanUseKeyboard: Boolean) {
        isShow = true;
        if (keyBroadDialog == null) {
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here.
            keyBroadDialog = RoomKeyboardDialog.Companion.create(context as Activity, this);
            keyBroadDialog?.setOnDismissListener(MyOnDismissListener(this));
        }
        keyBroadDialog?.show();

        if (bNeedCanUseKeyboard) {
            useSoftInputMode = true;
            contentTextView?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        } else {
            useSoftInputMode = false;
        }

        visibility = View.VISIBLE;
        // Fades over 500 ms from the alpha 0 set by initViews or hideInputView.
        keyBroadMatchingSupporterLayout?.animate()?.alpha(1F)?.setDuration(500)?.start();
    }

    /**
     * Nothing happens for a null field; otherwise focus is requested before showSoftInput, with
     * flags 0.
     */
    private fun showSoftKeyboard(editText: EditText?) {
        editText?.let {
            it.requestFocus();
            ((context.getSystemService(Context.INPUT_METHOD_SERVICE)) as (InputMethodManager)).showSoftInput(editText, 0);
        }
    }

    public fun setAtUserText(atUserNameStr: String?) {
        if (TextUtils.isEmpty(atUserNameStr)) {
            return;
        }
        contentTextView?.setText(atUserNameStr);
        contentTextView?.setSelection(contentTextView?.length() ?: 0);
    }

    /**
     * Searches inside the inflated layout, not this view's own children, and returns null before
     * initViews; the reified V takes its type from the property being assigned.
     */
    private inline fun <reified V : View?> find(id: Int): V? {
        return keyBroadMatchingSupporterLayout?.findViewById(id);
    }

    /**
     * Clearing the text also fires inputTextWatcher, which sets inputContent from the now-empty
     * text.
     */
    private fun clearInput() {
        inputContent = "";
        contentTextView?.text?.clear();
    }

    /**
     * Updates inputContent on every edit; null text becomes "".
     */
    private val inputTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null) {
                inputContent = "";
                return;
            }
            inputContent = s.toString();
        }
    }


    // Sends the input when the editor reports the send action.
    private fun handleBackKey(keyCode: Int): Boolean {
        // keyCode holds the editor action id from onEditorAction, and any action other than send
        // returns false.
        if (EditorInfo.IME_ACTION_SEND == keyCode) {
            submitInput();
            return true;
        }
        return false;
    }

    /**
     * Reads the field directly rather than inputContent. Empty text shows the R.string.hc toast
     * and sends nothing.
     */
    private fun submitInput() {
        val sendString = contentTextView?.text.toString();
        if (TextUtils.isEmpty(sendString)) {
            ToastUtils.showToast(StringUtils.getString(R.string.hc));
            return;
        }

        // The field is cleared before the request goes out, so it stays empty even when sending
        // fails.
        clearInput();
        doSendComment(sendString);
    }

    private fun doSendComment(inputString: String) {
        if (TextUtils.isEmpty(inputString)) {
            return;
        }
        // Without a listener there is no room id, so the comment is dropped without a message.
        val listener = this.listener ?: return;
        val roomId = listener.getRoomId();

        // On success it only logs in debug builds. On failure it shows the server message, or the
        // R.string.g9 text when that message is null or empty.
        val requestListener = object : SimpleModelRequestListener<RoomSendCommentResultInfo>() {
            override fun onResponse(biz: BizInfo<RoomSendCommentResultInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "doSendComment:onResponse:data:" + biz?.data);
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String?, biz: BizInfo<RoomSendCommentResultInfo>?) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "doSendComment:onFailure:errCode:" + errorCode + " errMsg:" + errorMsg);
                }
                ToastUtils.showToast(if (TextUtils.isEmpty(errorMsg)) StringUtils.getString(R.string.g9) else errorMsg);
            }
        };

        // For example, a null or "" sayToUid is sent as "0", while "42" is sent unchanged.
        val request = RoomSendCommentRequest.Companion.create().setRoomId(roomId).setSayToUid(if (TextUtils.isEmpty(sayToUid)) "0" else sayToUid).setContent(inputString).setListener(requestListener);
        request.send();
    }

    /**
     * Steps run in order: reset state, hide the view, report height 0, pass the unsent text to the
     * callback, hide the soft keyboard, then cancel the dialog.
     */
    private fun hideInputView() {
        isShow = false;
        clearSayToUid();
        visibility = View.GONE;
        keyBroadMatchingSupporterLayout?.animate()?.alpha(0F)?.setDuration(0)?.start();
        keyboardCallBack?.onStateChanged(false, 0)
        // contentTextView is force-unwrapped here, so initViews must have run.
        keyboardCallBack?.onHideInput(contentTextView!!.text.toString());
        keyBroadMatchingSupporterLayout?.hideKeyboard(contentTextView, true);

        // The isShowing check skips cancel when the dialog is already closed, as when this call
        // came from MyOnDismissListener.
        keyBroadDialog?.apply {
            if (this.isShowing) {
                this@RoomEditInputView.keyBroadDialog?.cancel();
            }
        }
    }

    fun setRoomKeyboardCallBack(keyBoardCallBack: RoomKeyboardCallBack) {
        this.keyboardCallBack = keyBoardCallBack;
    }

    /**
     * Keyboard and panel events follow one rule. A hidden state with height 0 dismisses the
     * dialog, and MyOnDismissListener then runs hideInputView.
     */
    private val keyBroadListener = object : KeyBroadListener {
        override fun onKeyboardStateChanged(visible: Boolean, height: Int) {
            if (!visible && height == 0) {
                keyBroadDialog?.dismiss()
            }

            val keyboardCallBack = this@RoomEditInputView.keyboardCallBack;

            // For example, a 600 px keyboard under a 120 px bar reports 720; height 0 reports 0
            // with the given visible flag.
            if (height != 0) {
                val barHeight: Int = this@RoomEditInputView.getBarShowHeight();
                keyboardCallBack?.onHeightChanged(visible, (if (height != 0) height + barHeight else 0));
            } else {
                keyboardCallBack?.onHeightChanged(visible, 0);
            }
        }

        // Forwards only the clicked view; the old and new state values are dropped.
        override fun onPanelClick(view: View?, oldState: Int, newState: Int, visible: Boolean) {
            this@RoomEditInputView.keyboardCallBack?.onPanelClick(view);
        }

        // Always returns true, so every panel click is allowed to go ahead.
        override fun onPanelPreClick(view: View?, oldState: Int, newState: Int, visible: Boolean): Boolean {
            return true;
        }

        override fun onPanelStateChanged(visible: Boolean, height: Int) {
            if (!visible && height == 0) {
                keyBroadDialog?.dismiss()
            }
            val keyboardCallBack = this@RoomEditInputView.keyboardCallBack;

            // Uses the same sum as keyboard changes, so a 300 px panel under a 120 px bar reports
            // 420.
            if (height != 0) {
                val barHeight: Int = this@RoomEditInputView.getBarShowHeight();
                keyboardCallBack?.onHeightChanged(visible, (if (height != 0) height + barHeight else 0));
            } else {
                keyboardCallBack?.onHeightChanged(visible, 0);
            }
        }
    }

    /**
     * Holds the view through a WeakReference, so this listener does not keep the view reachable.
     * Any exception from handling is printed and not rethrown.
     */
    class ImOnEditorActionListener(editInputView: RoomEditInputView?) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            try {
                if (this.viewRef != null && viewRef?.get() != null) {
                    val viewRef = this.viewRef;
                    if (viewRef != null) {
                        viewRef.get()?.apply {
                            val editInputView: RoomEditInputView = this;
                            editInputView.handleBackKey(actionId);
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }

            // Returns false even after a send is handled, so the editor still runs its default
            // handling of the action.
            return false;
        }

        /**
         * Once the referenced view is collected, onEditorAction does nothing.
         */
        var viewRef: WeakReference<RoomEditInputView?>? = null

        init {
            viewRef = WeakReference(editInputView)
        }
    }

    /**
     * Called from hideInputView, so each opening starts without a target user.
     */
    private fun clearSayToUid() {
        sayToUid = "";
    }

    fun onDetach() {

    }

    /**
     * Uses a weak reference so the dialog does not retain the view. Every dismissal, including the
     * dismiss calls from keyBroadListener, runs hideInputView if the view still exists.
     */
    class MyOnDismissListener(editInputView: RoomEditInputView?) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            if (viewRef?.get() != null) {
                val viewRef = this.viewRef;
                if (viewRef != null) {
                    viewRef.get()?.apply {
                        hideInputView();
                    }
                }
            }
        }

        private val viewRef: WeakReference<RoomEditInputView?>?

        init {
            viewRef = WeakReference(editInputView)
        }
    }


}
