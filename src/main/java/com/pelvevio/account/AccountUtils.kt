/*
 * Performs logout from anywhere: it announces the logout on the event bus, clears the stored user
 * and opens the login screen.
 */
package com.pelvevio.account

import android.content.Context
import com.fentavex.biz.base.event.LogoutEvent
import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.biz.user.BizUser
import com.pelvevio.login.LoginStartActivity
import com.pelvevio.manager.EventBusManager
import kotlin.jvm.JvmStatic

object AccountUtils {

    @JvmStatic
    fun logout(context: Context?, forceLogout: Boolean = false) {
        var context: Context? = context
        // A null caller context falls back to the application context from BizUtils.
        if (context == null) context = BizUtils.getContext()
        // The event is posted before BizUser is cleared, and it carries forceLogout.
        EventBusManager.getInstance().defaultBus.post(LogoutEvent(forceLogout))
        BizUser.getInstance().logout()
        IntentUtils.startActivityByClass(context, LoginStartActivity::class.java)
    }

}
