/*
 * Shows a room's notice title and content in a full-screen dialog that animates in from the top
 * over a light dim, and closes when the blank area is tapped. The caller sets noticeInfo, and
 * bindNotice copies it into the two TextViews once onViewReady has found them and again on every
 * onResume. A value assigned later therefore appears on the next resume or on a direct bindNotice
 * call.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.baseui.dialog.BaseDialogFragment
import com.pelvevio.room.data.RoomNoticeInfo

class RoomIntroDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {

        fun newInstance(): RoomIntroDialog {
            return RoomIntroDialog()
        }
    }
    var titleView: TextView? = null

    var contentTextView: TextView? = null

    var noticeInfo: RoomNoticeInfo? = null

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
        return R.layout.dialog_room_intro
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogTopInOut
    }

    override fun onViewReady() {
        titleView = findContentViewById(R.id.tv_intro_title)
        contentTextView = findContentViewById(R.id.tv_intro_content)
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)

        bindNotice()
    }

    /**
     * Before onViewReady the view fields are null and this does nothing, and a null noticeInfo
     * clears both texts and hides the title.
     */
    fun bindNotice() {
        this.titleView?.text = noticeInfo?.notice
        this.titleView?.visibility = if (TextUtils.isEmpty(noticeInfo?.notice)) View.GONE else View.VISIBLE
        this.contentTextView?.text = noticeInfo?.content
    }

    override fun onClick(v: View?) {
        Tracker.onClick(v)
        when (v?.id ?: return) {
            R.id.v_blank -> dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        bindNotice()
    }
}
