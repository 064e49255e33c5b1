/*
 * Shows a full-screen dialog that loads game rule text from the server into a single text view.
 * The request fires from both onViewReady and onResume, so opening the dialog can fetch more than
 * once; tapping the blank area dismisses it.
 */
package com.pelvevio.room.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalmeren.umi.R
import com.bytedance.applog.tracker.Tracker
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.base.request.SimpleModelRequestListener
import com.fentavex.biz.base.utils.ToastUtils
import com.fentavex.biz.baseui.dialog.BaseDialogFragment
import com.pelvevio.room.data.GameRuleInfo
import com.pelvevio.room.request.RoomSudGameRuleRequest

class RoomGameRuleDialog : BaseDialogFragment(), View.OnClickListener {
    private var ruleView: TextView? = null
    /**
     * Sent as the game id of the rule request; if the caller never sets it, the -1 default goes
     * out as the string "-1".
     */
    var roomId: Long = -1

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutId(): Int {
        return R.layout.dialog_room_game_rule
    }

    override fun onViewReady() {
        ruleView = findContentViewById(R.id.tv_rule_content)
        findContentViewById<View>(R.id.v_blank)?.setOnClickListener(this)
        loadGameRule()
    }

    fun loadGameRule() {
        RoomSudGameRuleRequest.create()
                .setGameId(roomId.toString())
                .setListener(object : SimpleModelRequestListener<GameRuleInfo>() {
                    // Failure clears old text and shows the server message through
                    // showToastOrDefault.
                    override fun onFailure(errCode: Int, errMsg: String?, response: BizInfo<GameRuleInfo>?) {
                        ruleView?.text = ""
                        ToastUtils.showToastOrDefault(errMsg)
                    }

                    override fun onComplete(response: BizInfo<GameRuleInfo>?) {
                        val rules = response?.data?.rules
                        // A response without rules leaves whatever text was shown before.
                        if (rules != null) {
                            ruleView?.text = rules
                        }
                    }
                }).executeJson()
    }


    override fun onClick(v: View?) {
        Tracker.onClick(v)
        if (v == null) {
            return
        }
        if (v.id == R.id.v_blank) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onResume() {
        super.onResume()
        loadGameRule()
    }


    /**
     * Light 0.3 dim behind the full-screen window, which animates with the top-in/out style.
     */
    override fun getDimAmount(): Float = 0.3f

    override fun getAnimationStyle(): Int {
        return R.style.DialogTopInOut
    }

    companion object {
        fun newInstance(): RoomGameRuleDialog {
            return RoomGameRuleDialog()
        }
    }
}
