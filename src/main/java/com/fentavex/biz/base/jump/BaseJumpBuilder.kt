/*
 * Base for builders that open an activity through an implicit intent. jump sets the action from
 * getAction, the category from getCategory and this app's package, then calls configureIntent so
 * subclasses can add extras, and starts the activity. A subclass must supply only the action; the
 * category and configureIntent are optional overrides.
 */
package com.fentavex.biz.base.jump

import android.content.Context
import android.content.Intent

import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.biz.base.utils.IntentUtils
import com.fentavex.lib.utils.HLog

abstract class BaseJumpBuilder {

    open fun jump(context: Context? = null) {
        val intent = Intent().apply {
            action = this@BaseJumpBuilder.getAction()
            addCategory(getCategory())
            // Setting the package limits resolution of the implicit intent to components in this
            // app.
            `package` = BizUtils.getContext().packageName
            configureIntent(this)
        }
        // A failed launch does not propagate to the caller; it is logged only when debug is
        // enabled.
        try {
            IntentUtils.startActivitySafely(context, intent)
        } catch (e: Exception) {
            if (BizUtils.isDebugEnabled()) {
                HLog.logWarning(
                    "JumpUtils",
                    "jump activity failure:$e"
                )
            }
        }
    }

    /**
     * 跳转action
     */
    abstract fun getAction(): String?

    open fun getCategory(): String? {
        return Intent.CATEGORY_DEFAULT
    }


    /**
     * 配置Intent，不要修改[Intent.action]和[Intent.category]，不要修改[Intent.data]和[Intent.type]
     */
    open fun configureIntent(intent: Intent?) {}
}
