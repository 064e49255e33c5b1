/*
 * Lets the user edit a room's intro text and submit it through RoomUpdateRoomInfoRequest, in a
 * full-screen dialog that animates in from the top. Text given to setIntroText is kept in
 * introText and posted into the EditText, so it can arrive before or after the view exists, and
 * onViewReady and onResume both apply it again. A text watcher keeps the confirm button enabled
 * only while the field is non-empty. A successful request shows a toast and dismisses, while a
 * failure only shows a toast. The room id is read from the IntroEditListener at submit time.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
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

class RoomIntroEditDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        const val MAX_LENGTH = 500

        fun newInstance(listener: IntroEditListener?): RoomIntroEditDialog {
            val dialog = RoomIntroEditDialog()
            dialog.listener = listener
            return dialog
        }

    }

    interface IntroEditListener {
        fun getRoomId(): String?
    }

    var editText: EditText? = null

    var confirmButton: Button? = null

    var closeButton: ImageView? = null

    var listener: IntroEditListener? = null

    /**
     * Starts empty, so without a setIntroText call the field opens blank and confirm stays
     * disabled.
     */
    private var introText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun getDimAmount(): Float {
        return 0.3f
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_intro_edit
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogTopInOut
    }

    override fun onViewReady() {
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)

        editText = findContentViewById(R.id.edit_intro_content)
        editText?.addTextChangedListener(introTextWatcher)

        confirmButton = findContentViewById(R.id.btn_confirm)
        confirmButton?.setOnClickListener(this)
        // Stays disabled until the watcher sees text, and posting introText below fires the
        // watcher through setText, so a non-empty prefilled intro enables the button.
        confirmButton?.isEnabled = false
        closeButton = findContentViewById(R.id.img_close)
        closeButton?.setOnClickListener(this)

        postIntroText(introText)
    }

    private val introTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            updateConfirmButton()
        }
    }

    private fun updateConfirmButton() {
        val text = getInputText()
        confirmButton?.isEnabled = (text.isNotEmpty())
    }

    private fun getInputText(): String {
        return editText?.text?.toString() ?: ""
    }

    private fun submitIntro() {
        val text = getInputText()

        val requestLister = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                val tag = "RoomMoreManager"
                if (BizUtils.isDebugEnabled()) HLog.i(tag, "modifyRoomIntro:onResponse:data:" + response.data)
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.tip_modify_success))
                dismiss()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                val netError = if (TextUtils.isEmpty(errMsg)) StringUtils.getString(R.string.network_unavailable) else errMsg
                ToastUtils.showShortToastApp(netError)
            }
        }
        // A null room id from a missing listener is still passed to withLiveId.
        RoomUpdateRoomInfoRequest.create().withLiveId(getRoomId()).withContents(text).setListener(requestLister).executeJson()
    }

    private fun getRoomId(): String? {
        return listener?.getRoomId()
    }

    /**
     * onResume also calls this with the stored value, so typed text that never passed through here
     * is replaced by introText each time the dialog resumes.
     */
    fun setIntroText(introText: String?) {
        this.introText = introText

        postIntroText(introText)

    }

    private fun postIntroText(content: String?) {
        // Posting defers setText until the view's message queue runs, and with no EditText yet
        // this does nothing, leaving the stored introText for onViewReady to apply.
        editText?.post {
            setTextAndSelection(content)
        }

    }

    private fun setTextAndSelection(s: String?) {
        editText?.setText(s)
        val length = s?.length ?: 0

        // For example, a 12-character intro puts the cursor at 12, a 600-character one is set but
        // skips setSelection, and null sets empty text with the cursor at 0. Any exception from
        // setSelection is swallowed.
        if (length <= MAX_LENGTH) {
            try {
                editText?.setSelection(length)
            } catch (e: Exception) {//ignore
            }
        }
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.v_blank -> dismiss()
            R.id.img_close -> dismiss()
            R.id.btn_confirm -> submitIntro()
        }
    }

    override fun onResume() {
        super.onResume()
        setIntroText(this.introText)
    }
}
