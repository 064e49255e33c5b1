/*
 * Request that sends the teen-mode password to the /teenager/turnOnTeenMode path on top of
 * BizUserBaseRequest. A caller takes an instance from create() and sets the password with withPwd.
 * The overrides supply the path, the pwd body field and Gson parsing of the reply into
 * BizInfo<TeenMode>.
 */
package com.pelvevio.teen.request

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.fentavex.biz.base.data.BizInfo
import com.fentavex.biz.user.data.TeenMode
import com.fentavex.biz.user.request.BizUserBaseRequest

class TeenModeOpenRequest: BizUserBaseRequest() {

    var pwd: String? = ""

    override fun buildBodyParams(): MutableMap<String, String> {
        addExtraParam("pwd", pwd)
        return super.buildBodyParams()
    }

    override fun parseResponse(data: String?): BizInfo<TeenMode> {
        // The anonymous TypeToken subclass keeps the generic argument TeenMode, which a plain
        // class literal would lose to erasure.
        val jsonType = object : TypeToken<BizInfo<TeenMode>>(){}.type
        return gson.fromJson(data, jsonType)
    }

    override fun buildUrl(): Uri.Builder {
        return super.buildUrl().path("/teenager/turnOnTeenMode")
    }

    fun withPwd(pwd: String?): TeenModeOpenRequest {
        this.pwd = pwd
        return this
    }

    companion object {
        @JvmStatic
        fun create(): TeenModeOpenRequest {
            return TeenModeOpenRequest()
        }
    }
}
