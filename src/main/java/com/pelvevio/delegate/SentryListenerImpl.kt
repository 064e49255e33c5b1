/*
 * Supplies the current user's id and nickname from BizUtils to the Sentry listener.
 */
package com.pelvevio.delegate

import com.fentavex.biz.base.utils.BizUtils
import com.fentavex.lib.analyze.SentryListener

class SentryListenerImpl : SentryListener {
    override fun getUserId(): String? {
        return BizUtils.getUid()
    }

    override fun getUserName(): String? {
        return BizUtils.getNickname()
    }

}
