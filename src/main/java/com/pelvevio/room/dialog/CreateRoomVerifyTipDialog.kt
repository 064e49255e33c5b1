/*
 * Shows a centered dialog that can't be dismissed by a back press or an outside tap, offering two
 * buttons. Quit is forwarded to verifyListener, and verify opens IdentifyActvity on the host
 * activity when it is still alive. create returns null for a null activity so callers can chain
 * safe calls.
 */
package com.pelvevio.room.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.fentavex.biz.baseui.dialog.CenterShowDialog
import com.pelvevio.main.my.IdentifyActvity
import com.pelvevio.push.R

class CreateRoomVerifyTipDialog(activity: Activity): CenterShowDialog(activity) {

    companion object {
        fun create(activity: Activity?): CreateRoomVerifyTipDialog? {
            if (activity == null) return null
            return CreateRoomVerifyTipDialog(activity)
        }
    }

    public override fun onClick(v: View?) {
        super.onClick(v)
        // A click with a null view is ignored.
        val vId = v?.id ?: return
        // btn_quit comes from com.jalmeren.umi.R and btn_verify from com.pelvevio.push.R; each id
        // must match the layout.
        if (vId == com.jalmeren.umi.R.id.btn_quit) {
            verifyListener?.onQuit()
        } else if (vId == R.id.btn_verify){
            val activity = activity2
            // Skips the start when the activity is null or finishing, so no screen is launched
            // from a closing host.
            if (activity != null && !activity.isFinishing) IdentifyActvity.start(activity)
        }

    }

    public override fun applyWindowParams(context: Context) {
        super.applyWindowParams(context)
        // Both flags together force the user to choose one of the two buttons before the dialog
        // goes away.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override val layoutId: Int
        get() = com.jalmeren.umi.R.layout.dialog_create_room_verify_tip

    public override fun initViews() {
        // Safe calls let a layout without either button load without crashing; that button then
        // does nothing.
        findViewById<View?>(R.id.btn_verify)?.setOnClickListener(this)
        findViewById<View?>(com.jalmeren.umi.R.id.btn_quit)?.setOnClickListener(this)
    }

    /**
     * If this is left null, quit does nothing beyond what the base onClick does.
     */
    var verifyListener: VerifyListener? = null

    interface VerifyListener {
        fun onQuit()
    }
}
