/*
 * Jump builder that starts the activity for the action in R.string.K and passes the given uid
 * under the "uid" extra.
 */
package com.fentavex.biz.base.jump

import android.content.Intent

import com.fentavex.biz.base.R
import com.fentavex.biz.base.utils.StringUtils

class UserDetailBuilder(private val uid: String?) : BaseJumpBuilder() {
    override fun getAction(): String? = StringUtils.getString(R.string.K)


    override fun configureIntent(intent: Intent?) {
        super.configureIntent(intent)
        // A null intent leaves nothing to configure; a null uid is still written as the extra.
        intent ?: return
        intent.putExtra("uid", uid)
    }

    companion object {
        fun create(uid: String?) = UserDetailBuilder(uid)
    }
}
