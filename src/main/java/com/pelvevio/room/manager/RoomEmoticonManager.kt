/*
 * Shows the room emoticon dialog and routes its events to an EmoticonListener supplied by the
 * host. show() creates the dialog once and reuses it, rewiring its dismiss and dialog listeners on
 * each call, then displays it with the host's fragment manager and reports a fixed height back.
 * The host decides whether emoticons may be used and supplies the room id.
 */
package com.pelvevio.room.manager

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.jalmeren.umi.R
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.ToastUtils
import com.pelvevio.room.dialog.RoomEmoticonsDialog

class RoomEmoticonManager(ctx: Context) : RoomBaseManager(ctx) {
    companion object {
        const val TAG = "RoomEmoticonManager"

        /**
         * A null context gives null, so callers can skip emoticon support.
         */
        fun createManager(ctx: Context?, listener: EmoticonListener): RoomEmoticonManager? {
            ctx?: return null
            return RoomEmoticonManager(ctx).apply {
                this.listener = listener
            }
        }
    }

    private var emoticonsDialog: RoomEmoticonsDialog? = null
    var listener: EmoticonListener? = null

    fun show() {
        // Nothing is shown without a listener, since the fragment manager and the height callback
        // both come from it.
        val listener = listener?: return
        if (emoticonsDialog == null) {
            emoticonsDialog = RoomEmoticonsDialog()
        }
        emoticonsDialog?.setDismissListener {
            this.listener?.onEmoticonDialogDismissed()
        }
        emoticonsDialog?.listener = (object: RoomEmoticonsDialog.EmoticonDialogListener{
            override fun onSubmit() {
                // If allowed, submit closes the dialog; otherwise it only shows the guide toast
                // and leaves the dialog open.
                if (this@RoomEmoticonManager.listener?.canUseEmoticon() == true) {
                    emoticonsDialog?.dismissAllowingStateLoss()
                } else {
                    ToastUtils.showShortToastResApp(R.string.emoticon_get_guide_toast)
                }
            }

            override val liveId: String
                get() = this@RoomEmoticonManager.listener?.getRoomId()?:""

            override fun onSendSuccess() {
                // onDialogDismissed has an empty body, so a successful send changes nothing here.
                onDialogDismissed()
            }
        })
        emoticonsDialog?.showDialog(listener.getFragmentManager())
        // 305dp converted to pixels for the host's layout.
        listener.setHeight(BizUtils.dpToPx(305f))
    }

    private fun onDialogDismissed() {

    }

    interface EmoticonListener {
        fun getRoomId(): String
        fun getFragmentManager(): FragmentManager?
        fun setHeight(height: Int)
        fun canUseEmoticon(): Boolean
        fun onEmoticonDialogDismissed()
    }
}
