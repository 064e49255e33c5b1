/*
 * Shows a full-height, undimmed bottom dialog with a looping Lottie animation while a link
 * application is pending. The host registers an optional cancel listener. The cancel button calls
 * that listener and then dismisses, while a tap on the blank area dismisses without calling it.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.dialog.BottomShowDialogFragment
import com.fentavex.biz.baseui.views.TopBarView

class RoomLinkApplyingDialog : BottomShowDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG: String = "RoomLinkApplyingDialog"

        fun newInstance(): RoomLinkApplyingDialog {
            val dialog = RoomLinkApplyingDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }

    var topBar: TopBarView? = null
    var loadingAnimation: LottieAnimationView? = null
    private var cancelListener: View.OnClickListener? = null

    fun setCancelListener(onClickListener: View.OnClickListener) {
        cancelListener = onClickListener
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_applying
    }

    override fun getDialogTag(): String {
        return TAG
    }

    override fun onViewReady() {
        findContentViewById<View>(R.id.v_blank)?.let {
            it.setOnClickListener(this)
        }

        findContentViewById<View>(R.id.btn_cancel)?.let {
            it.setOnClickListener(this)
        }

        topBar = (findContentViewById<View>(R.id.dialog_topbar) as TopBarView?)?.also {
            it.setTitle(R.string.room_link_apply_title)
        }

        // The top bar's back control is hidden, which leaves closing to the cancel button and the
        // blank area.
        topBar?.setBackVisible(false)

        loadingAnimation = (findContentViewById<View>(R.id.iv_applying) as LottieAnimationView?)?.also {
            // The animation is loaded by its asset name, link_applying.json.
            it.setAnimation("link_applying.json")
        }

        // Lottie treats -1 as an infinite repeat, so the animation plays until the view goes away.
        loadingAnimation?.setRepeatCount(-1)
        loadingAnimation?.playAnimation()
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.v_blank -> dismissAllowingStateLoss()
            R.id.btn_cancel -> {
                // The listener receives the cancel button view, and dismissal follows whatever the
                // listener does.
                cancelListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        }
    }
}
