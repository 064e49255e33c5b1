/*
 * Presents a room's overflow menu of minify, close, share and offline entries as a full-screen,
 * undimmed dialog anchored to the top end, with a top animation. Each entry click is forwarded to
 * RoomMoreListener without dismissing the dialog, which leaves dismissal to the listener. A tap on
 * the root layout dismisses the dialog. The offlineEnabled and shareHidden flags must be set
 * before onViewReady, the only place they are read.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.dialog.BaseDialogFragment

class RoomMoreDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {

        fun newInstance(): RoomMoreDialog {
            return RoomMoreDialog()
        }
    }

    interface RoomMoreListener {
        fun onMinify()
        fun onClose()
        fun onShare()
        fun onOffline()
    }

    var offlineEnabled = false
    var shareHidden = false

    var minifyButton: LinearLayout? = null

    var closeButton: LinearLayout? = null

    var shareButton: LinearLayout? = null

    var offlineButton: LinearLayout? = null

    var listener: RoomMoreListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.END or Gravity.TOP
    }
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_more
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogTopInOut
    }

    override fun onViewReady() {
        minifyButton = findContentViewById(R.id.ll_minify)
        minifyButton?.setOnClickListener(this)

        closeButton = findContentViewById(R.id.ll_close)
        closeButton?.setOnClickListener(this)

        shareButton = findContentViewById(R.id.ll_share)
        shareButton?.setOnClickListener(this)
        shareButton?.visibility = if (shareHidden) View.GONE else View.VISIBLE

        offlineButton = findContentViewById(R.id.ll_offline)
        offlineButton?.setOnClickListener(this)
        // Offline shows only when it is enabled and share is visible. With offlineEnabled true and
        // shareHidden true, both share and offline are hidden, and with offlineEnabled false,
        // offline is hidden whatever shareHidden is.
        offlineButton?.visibility = if (offlineEnabled&&!shareHidden) View.VISIBLE else View.GONE

        (findContentViewById<View>(R.id.view_root) as ConstraintLayout?)?.setOnClickListener {
            dismissOnRootClick(it)
        }
    }

    /**
     * Records the click with Tracker as onClick does, then dismisses while allowing state loss, so
     * it still works after the host has saved its state.
     */
    fun dismissOnRootClick(view: View) {
        Tracker.onClick(view)
        dismissAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            // With a null listener these taps do nothing, and the dialog stays open.
            R.id.ll_minify -> listener?.onMinify()
            R.id.ll_close -> listener?.onClose()
            R.id.ll_share -> listener?.onShare()
            R.id.ll_offline -> listener?.onOffline()
        }
    }
}
