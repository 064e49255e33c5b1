/*
 * Shows a full-screen, undimmed dialog where a user id is typed to add a room admin. The confirm
 * button is enabled only while the field holds text. On confirm, RoomAddAdminRequest is sent with
 * the room id from listener.getUid() and the typed id. Success notifies the listener, shows a
 * toast and dismisses, while failure only shows a toast. The listener must be set through
 * newInstance, because it supplies the room id.
 */
package com.pelvevio.room.dialog

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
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
import com.pelvevio.room.request.RoomAddAdminRequest

class RoomAddAdminDialog: BaseDialogFragment(), View.OnClickListener {

    companion object {

        fun newInstance(listener: AddAdminListener): RoomAddAdminDialog {
            val dialog = RoomAddAdminDialog()
            dialog.listener = listener
            return dialog
        }

    }

    private var uidEditText: EditText? = null
    private var sureButton: Button? = null

    /**
     * Wires clicks and the text watcher first, then syncs the button, so an empty field starts
     * with confirm disabled.
     */
    override fun onViewReady() {
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)
        uidEditText = findContentViewById(R.id.edit_uid_content)
        uidEditText?.addTextChangedListener(uidTextWatcher)
        findContentViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        sureButton = findContentViewById(R.id.btn_sure)
        sureButton?.setOnClickListener(this)
        updateSureButtonState()
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        val id = v?.id ?: return
        when(id) {
            // v_blank covers the area around the content, so tapping outside the form closes the
            // dialog.
            R.id.v_blank -> dismiss()
            R.id.btn_cancel -> dismiss()
            R.id.btn_sure -> addAdmin()
            else -> {

            }
        }
    }

    private fun addAdmin() {
        val inputUid = getInputUid()
        // Whitespace-only input enables the button, because the enable check doesn't trim, but
        // here it sends nothing. For example, "  " leaves confirm clickable with no effect.
        if (TextUtils.isEmpty(inputUid.trim())) return
        val listener = object : SimpleModelRequestListener<Any>() {
            override fun onComplete(response: BizInfo<Any>) {
                if (BizUtils.debugEnabled) HLog.logInfo("RoomMoreManager", "addAdmin:onResponse:data:${response.data}")
                this@RoomAddAdminDialog.listener?.onAdminAdded()
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_manage_add_admin_success))
                dismiss()
            }

            override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<Any>?) {
                // A null or empty errMsg falls back to the network_unavailable string.
                ToastUtils.showShortToastApp(if (errMsg.isNullOrEmpty()) StringUtils.getString(R.string.network_unavailable) else errMsg)
            }
        }
        // Null when no listener is set, in which case withRoomId receives null.
        val targetUid = getTargetUid()
        RoomAddAdminRequest.create()
            .withRoomId(targetUid)
            .withUid(inputUid)
            .setListener(listener)
            .executeString()
    }

    private val uidTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            updateSureButtonState()
        }
    }

    /**
     * Enabled for any length above zero, so "a" or a single space both enable it.
     */
    private fun updateSureButtonState() {
        val inputUid = getInputUid()
        val hasInput = inputUid.isNotEmpty()
        sureButton?.isEnabled = hasInput
    }

    private fun getTargetUid() = listener?.getUid()

    /**
     * Gives "" when the field is missing or has no text, so callers never see null.
     */
    private fun getInputUid() = uidEditText?.text?.toString() ?: ""

    override fun getLayoutId() = R.layout.dialog_room_add_admin

    override fun getAnimationStyle() = R.style.noAnimTheme

    override fun getWindowWidth(): Int {
        // Full width and height, together with zero dim, make the dialog's own layout, including
        // v_blank, cover the whole screen.
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the button with whatever text the field holds when the dialog comes back to the
        // foreground.
        updateSureButtonState()
    }

    var listener: AddAdminListener? = null

    /**
     * getUid supplies the room id for the request, and onAdminAdded runs only after a successful
     * response, before the dismiss.
     */
    interface AddAdminListener {
        fun getUid(): String?
        fun onAdminAdded()
    }

}
